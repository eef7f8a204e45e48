// Stand-in for the Amap search SDK's bus route (see RouteSearch): its length and time; the
// stand-in knows no bus lines.
package com.amap.api.services.route;

public class BusPath extends Path {
}
