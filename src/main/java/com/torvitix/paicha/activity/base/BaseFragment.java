/*
 * Provides a base fragment that measures the screen and dip paddings in onCreate, offers helpers
 * for progress dialogs, vibration, toasts, hiding the keyboard and JSON parsing, and tracks
 * whether it is visible to the user. Screen metrics and paddings go into a Bundle kept inside the
 * fragment's arguments when state is saved or the view is destroyed, and are read back in
 * onActivityCreated. Subclasses extend onSaveState and onRestoreState to carry their own values
 * the same way. JSON parse failures from the Class-based parsers are passed to errorLogUpload,
 * which subclasses can override to record them.
 */
package com.torvitix.paicha.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.android.third.widget.snackbar.SnackBar;

import java.lang.reflect.Method;
import java.util.List;

public class BaseFragment extends Fragment {
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Key under which the saved-state Bundle is nested inside the arguments Bundle.
	 */
	private static final String KEY_FRAGMENT_CACHE_DATA = "key_fragment_cache_data";

	View.OnClickListener onDialogCloseClickListener;

	/**
	 * Placeholder metrics used until getScreenWidthAndHeight runs in onCreate.
	 */
	private int screenWidth = 480;

	private int screenHeight = 800;

	private double density = 1.5;

	private int padding5;
	private int padding10;
	private int padding15;

	public int getPadding5() {
		return padding5;
	}

	public int getPadding10() {
		return padding10;
	}

	public int getPadding15() {
		return padding15;
	}

	private final String KEY_PARAM_PADDING5 = "KEY_PARAM_PADDING5";
	private final String KEY_PARAM_PADDING10 = "KEY_PARAM_PADDING10";
	private final String KEY_PARAM_PADDING15 = "KEY_PARAM_PADDING15";

	/**
	 * Static, so it is fetched once from the first activity that vibrates and then shared by every
	 * instance of every subclass.
	 */
	private static Vibrator vibrator;
	private SnackBar snackBar;

	private boolean isVisibleToUser;
	private PreferUtil mPreferUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);

		// Both calls use getActivity(), so they need the fragment attached, which holds by
		// onCreate.
		getScreenWidthAndHeight();
		initPadding();
	}

	private void initPadding() {
		padding5 	= ViewUtil.dip2px(getActivity(), 5);
		padding10 	= ViewUtil.dip2px(getActivity(), 10);
		padding15 	= ViewUtil.dip2px(getActivity(), 15);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected void vibrate() {
		vibrate(50);
	}

	/**
	 * Any failure, such as a missing activity, is logged and swallowed rather than thrown.
	 */
	protected void vibrate(long milliseconds) {
		try {
			if (vibrator == null) {
				vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(milliseconds);
		} catch (Exception e) {
			DebugUtil.error(TAG, e.getMessage(), e);
		}
	}

	private ProgressDialog pdpd;

	protected void showProgressDialog(int stringResId) {
		showProgressDialog(getString(stringResId), true);
	}

	protected void showProgressDialog(String tipsStr) {
		showProgressDialog(tipsStr, true);
	}

	/**
	 * Closing any dialog first keeps pdpd pointing at the only one shown. The dialog is always
	 * built cancelable and then set to the requested flag, and touches outside it never dismiss
	 * it.
	 */
	protected void showProgressDialog(String tipsStr, boolean cancelable) {
		closeProgressDialog();
		pdpd = ProgressDialog.show(getActivity(), "", tipsStr, true, true);
		pdpd.setCanceledOnTouchOutside(false);
		pdpd.setCancelable(cancelable);
	}

	protected void updateProgressDialog(String tipsStr) {
		updateProgressDialog(tipsStr, true);
	}

	/**
	 * Reuses the open dialog if one is showing; otherwise falls back to opening a new one with the
	 * same text and flag.
	 */
	protected void updateProgressDialog(String tipsStr, boolean cancelable) {
		if (pdpd != null && pdpd.isShowing()) {
			pdpd.setMessage(tipsStr);
			pdpd.setCancelable(cancelable);
		} else
			showProgressDialog(tipsStr, cancelable);
	}

	protected void closeProgressDialog() {
		if (pdpd != null && pdpd.isShowing())
			pdpd.dismiss();
	}

	/**
	 * On API levels from HONEYCOMB_MR2 through JELLY_BEAN the height is read by reflection:
	 * getRealHeight on HONEYCOMB_MR2 itself, getRawHeight above it. If the lookup or call fails,
	 * screenHeight keeps its previous value, 800 on first run. All other levels use
	 * dm.heightPixels.
	 */
	private void getScreenWidthAndHeight() {
		int apiLevel = Build.VERSION.SDK_INT;
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		density = dm.density;
		if (apiLevel >= Build.VERSION_CODES.HONEYCOMB_MR2 && apiLevel <= Build.VERSION_CODES.JELLY_BEAN) {
			if (apiLevel == Build.VERSION_CODES.HONEYCOMB_MR2) {
				try {
					Method mGetRawH = display.getClass().getMethod("getRealHeight");
					screenHeight = (Integer) mGetRawH.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (apiLevel > Build.VERSION_CODES.HONEYCOMB_MR2) {
				try {
					Method mGetRawH = display.getClass().getMethod("getRawHeight");
					screenHeight = (Integer) mGetRawH.invoke(display);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			screenHeight = dm.heightPixels;
		}
	}

	protected void hideSoftInput(View view) {
		// getActivity() is needed for the input service, so a detached fragment does nothing.
		if (view == null || !isAdded()) {
			return;
		}
		try {
			InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Blank input and parse errors both give null, so callers must check for null. Errors are also
	 * reported through errorLogUpload with the class name plus "json4Obj" as location.
	 */
	protected <T> T json4Obj(String jsonStr, Class<T> clazz) {
		if (StringUtils.isBlank(jsonStr)) {
			return null;
		}
		try {
			return JSONObject.parseObject(jsonStr, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			errorLogUpload(getClass().getName() + "json4Obj", e);
			return null;
		}
	}

	protected <T> List<T> json4Objs(String jsonStr, Class<T> clazz) {
		if (StringUtils.isBlank(jsonStr)) {
			return null;
		}
		try {
			return JSONArray.parseArray(jsonStr, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			errorLogUpload(getClass().getName() + "json4Objs", e);
			return null;
		}
	}

	/**
	 * Unlike the other two parsers, a failure here is only printed, not passed to errorLogUpload.
	 */
	protected <T> T json4Obj(String jsonStr, TypeReference<T> typeReference) {
		if (StringUtils.isBlank(jsonStr)) {
			return null;
		}
		try {
			return JSON.parseObject(jsonStr, typeReference);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setOnDialogCloseClickListener(View.OnClickListener onDialogCloseClickListener) {
		this.onDialogCloseClickListener = onDialogCloseClickListener;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public double getDensity() {
		return density;
	}

	/**
	 * Blank or null messages are ignored. The message is shown as a short Toast, and any exception
	 * from showing it is printed.
	 */
	protected void showSnackToast(String msg) {
		if (StringUtils.isNotBlank(msg)) {
			try {
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public PreferUtil getPreferUtil() {
		return mPreferUtil;
	}


	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Last captured state. It is kept when the view is gone, so a save after onDestroyView reuses
	 * the Bundle taken while the view still existed.
	 */
	Bundle savedState;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreate, so values restored here overwrite the freshly measured metrics and
		// paddings.
		restoreStateFromArguments();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Also called from onDestroyView, so the state survives view recreation on the back stack,
		// not only process-level saves.
		saveStateToArguments();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		saveStateToArguments();
	}


	/****内部方法实现****/

	private void saveStateToArguments() {
		// Without arguments nothing is stored, and restoreStateFromArguments will find nothing.
		if (getView() != null)
			savedState = saveState();
		if (savedState != null) {
			Bundle b = getArguments();
			if (b != null)
				b.putBundle(KEY_FRAGMENT_CACHE_DATA, savedState);
		}

	}

	/**
	 * Returns true only when a cached Bundle was found and handed to onRestoreState.
	 */
	private boolean restoreStateFromArguments() {
		Bundle b = getArguments();
		if (b == null)
			return false;

		savedState = b.getBundle(KEY_FRAGMENT_CACHE_DATA);
		if (savedState != null) {
			restoreState();
			return true;
		}
		return false;
	}

	private void restoreState() {
		if (savedState != null) {
			onRestoreState(savedState);
		}
	}

	/**
	 * Subclass overrides that want the metrics and paddings restored must call super. Missing
	 * paddings keep the values from initPadding.
	 */
	protected void onRestoreState(Bundle savedInstanceState) {
		screenWidth 	= savedInstanceState.getInt("screenWidth", 480);
		screenHeight 	= savedInstanceState.getInt("screenHeight", 800);
		density 		= savedInstanceState.getDouble("density", 1d);

		if (savedInstanceState.containsKey(KEY_PARAM_PADDING5)) padding5 	= savedInstanceState.getInt(KEY_PARAM_PADDING5);
		if (savedInstanceState.containsKey(KEY_PARAM_PADDING10)) padding10 	= savedInstanceState.getInt(KEY_PARAM_PADDING10);
		if (savedInstanceState.containsKey(KEY_PARAM_PADDING15)) padding15 	= savedInstanceState.getInt(KEY_PARAM_PADDING15);
	}

	/**
	 * Paddings of zero or less are not written, so restoring leaves the measured ones in place.
	 */
	protected void onSaveState(Bundle outState) {
		outState.putInt("screenWidth", screenWidth);
		outState.putInt("screenHeight", screenHeight);
		outState.putDouble("density", density);

		if (padding5 > 0) outState.putInt(KEY_PARAM_PADDING5, padding5);
		if (padding10 > 0) outState.putInt(KEY_PARAM_PADDING10, padding10);
		if (padding15 > 0) outState.putInt(KEY_PARAM_PADDING15, padding15);
	}

	private Bundle saveState() {
		Bundle state = new Bundle();
		onSaveState(state);
		return state;
	}

	protected void errorLogUpload(String location, String error) {
		//子类可重写此方法以保存错误的日志信息
	}

	/**
	 * Turns the throwable into crash text and forwards it to the String overload. A null throwable
	 * or blank text is dropped.
	 */
	protected void errorLogUpload(String location, Throwable tr) {
		if(tr == null) return;
		String msg = DebugUtil.getCrashInfo(tr);
		if(StringUtils.isBlank(msg)) return;
		errorLogUpload(location, msg);
	}

	/**
	 * Set by setUserVisibleHint, onHiddenChanged, onResume and onPause, so whichever of these ran
	 * last decides the value.
	 */
	public boolean isVisibleToUser() {
		return isVisibleToUser;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			this.isVisibleToUser = true;
		} else {
			this.isVisibleToUser = false;
		}

		Log.e("basefragiot", "setUserVisibleHint-"+isVisibleToUser);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.isVisibleToUser = !hidden;
		Log.e("basefragiot", "onHiddenChanged-"+hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.isVisibleToUser = true;
		Log.e("basefragiot", "onResume-");
	}

	@Override
	public void onPause() {
		super.onPause();
		this.isVisibleToUser = false;
		Log.e("basefragiot", "onPause-");
	}

	/**
	 * 如果fragment需要处理后退感应，继承此方法
	 * @return true 表示此方法拦截处理回退，false表示这个交给其他部分来处理
	 */
	public boolean onBackPressed() {
		return false;
	}
}
