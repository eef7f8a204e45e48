package com.torvitix.paicha.vo;

/**
 * The user a phone number belongs to; the screens only ask whether there is one.
 */
public class PersonVo {
}
