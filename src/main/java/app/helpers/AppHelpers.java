/*
 * Static, stateless helpers for Android screens and fragments: simple arithmetic, string building,
 * Bundle creation, view inflation, toasts, HTTP client setup, cursor reads and logging. No state
 * is shared between calls. The StringBuilder helpers either start a new builder or append to one
 * the caller passes in, and that caller's builder keeps the appended text afterwards. In
 * logBuilderAndConcat, the parameter object is passed through hideCredentials before it is logged.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.dorriria.Other_class.Aleart_Dailog;
import com.dorriria.activity.Home;
import com.dorriria.fragment.Login;


public class AppHelpers
{
	/**
	 * Shifts value by start, scales it, then adds offset; for example value 5, start 2, scale 3,
	 * offset 1 gives (5-2)*3+1 = 10.
	 */
	public static float mapRange(float value, float start, float scale, float offset) {
		return ((value - start) * scale) + offset;
	}

	/**
	 * The sum and product use int arithmetic, so large hash codes wrap around instead of failing.
	 */
	public static int hashClassName(Class c, int offset, int factor) {
		return (c.getName().hashCode() + offset) * factor;
	}

	/**
	 * A null object counts as the text "null", so it adds 4 to extra.
	 */
	public static int lengthOfValue(Object o, int extra) {
		return String.valueOf(o).length() + extra;
	}

	public static Uri saveBitmapToGallery(Context ctx, Bitmap bmp, String title, String desc) {
		return Uri.parse(MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bmp, title, desc));
	}

	/**
	 * Returns a new Bundle with one string entry; a null val is stored as a null value under key.
	 */
	public static Bundle createBundle(String key, String val) {
		Bundle b = new Bundle();
		b.putString(key, val);
		return b;
	}

	/**
	 * If k1 equals k2, the second put overwrites the first, leaving a single entry with v2.
	 */
	public static Bundle createPairBundle(String k1, String v1, String k2, String v2) {
		Bundle b = new Bundle();
		b.putString(k1, v1);
		b.putString(k2, v2);
		return b;
	}

	/**
	 * The parent only supplies the Context. Whether the view is attached depends on root and
	 * attach.
	 */
	public static View inflateView(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
		return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
	}

	/**
	 * The progress indicator is shown before the client is built, so it is visible before any
	 * request starts. The boolean and the two ports go to the loopj AsyncHttpClient constructor.
	 */
	public static AsyncHttpClient createClientWithProgress(Fragment f, boolean fixResponse, int httpPort, int httpsPort) {
		Aleart_Dailog.Progressbar_Show(f.getActivity());
		return new AsyncHttpClient(fixResponse, httpPort, httpsPort);
	}

	public static AsyncHttpClient createClientWithVisibility(AVLoadingIndicatorView loader, int vis, boolean fixResponse, int httpPort, int httpsPort) {
		loader.setVisibility(vis);
		return new AsyncHttpClient(fixResponse, httpPort, httpsPort);
	}

	/**
	 * The int sets only the builder's initial capacity and never appears in the text; for example
	 * (16, "a", 3) gives "a3", and a negative capacity throws NegativeArraySizeException.
	 */
	public static String concatIntStrInt(int i, String s, int j) {
		return new StringBuilder(i).append(s).append(j).toString();
	}

	public static String concatIntStrLong(int i, String s, long l) {
		return new StringBuilder(i).append(s).append(l).toString();
	}

	public static String concatIntStrStr(int i, String s1, String s2) {
		return new StringBuilder(i).append(s1).append(s2).toString();
	}

	public static String concatIntStrStrStr(int i, String s1, String s2, String s3) {
		return new StringBuilder(i).append(s1).append(s2).append(s3).toString();
	}

	public static String concatIntStrStrStrStr(int i, String s1, String s2, String s3, String s4) {
		return new StringBuilder(i).append(s1).append(s2).append(s3).append(s4).toString();
	}

	/**
	 * Fills the field from the key1 extra and returns the key2 extra, which is null when that
	 * extra is absent.
	 */
	public static String setTextFromExtra(Intent i, String key1, EditText et, String key2) {
		et.setText(i.getStringExtra(key1));
		return i.getStringExtra(key2);
	}

	/**
	 * String.valueOf turns a null column value into the text "null", not a null reference.
	 */
	public static String getStringColumn(Cursor c, String field) {
		return String.valueOf(c.getString(c.getColumnIndex(field)));
	}

	public static String concatStringInt(String s, int i) {
		return s + i;
	}

	public static String concatStringObject(String s, Object o) {
		return s + o;
	}

	public static String concatStringObjectString(String s, Object o, String s2) {
		return s + o + s2;
	}

	public static String concatThreeStrings(String s1, String s2, String s3) {
		return s1 + s2 + s3;
	}

	/**
	 * Appends to the caller's builder and returns its entire contents, including any text that was
	 * already in it.
	 */
	public static String appendObjectAndString(StringBuilder sb, Object o, String s) {
		sb.append(o);
		sb.append(s);
		return sb.toString();
	}

	public static String appendTwoStrings(StringBuilder sb, String s1, String s2) {
		sb.append(s1);
		sb.append(s2);
		return sb.toString();
	}

	public static String appendThreeStrings(StringBuilder sb, String s1, String s2, String s3) {
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);
		return sb.toString();
	}

	public static StringBuilder startBuilder(String s) {
		return new StringBuilder().append(s);
	}

	public static StringBuilder buildStringBuilder(String s1, int i, String s2) {
		return new StringBuilder().append(s1).append(i).append(s2);
	}

	/**
	 * Stores the field's current text under key at the moment of the call; later edits are not
	 * reflected.
	 */
	public static void putTextParam(EditText et, RequestParams rp, String key) {
		rp.put(key, et.getText().toString());
	}

	/**
	 * The text comes from the fragment's resources, but the toast is shown on the given ctx.
	 */
	public static void showToastFromResource(Fragment f, int resId, Context ctx, int dur) {
		Toast.makeText(ctx, f.getResources().getString(resId), dur).show();
	}

	public static void showToast(Fragment f, CharSequence txt, int dur) {
		Toast.makeText(f.getActivity(), txt, dur).show();
	}

	public static void openLoginFragment(Home h) {
		h.FragmentTransaction(new Login());
	}

	/**
	 * The char is appended as a single character, not as its numeric value.
	 */
	public static void appendWithChar(StringBuilder sb, String s1, char c, String s2) {
		sb.append(s1);
		sb.append(c);
		sb.append(s2);
	}

	/**
	 * s1 is appended to sb before it is logged, and sb keeps that change after the call. The
	 * APIPassword and Token values in o are logged as "***".
	 */
	public static void logBuilderAndConcat(StringBuilder sb, String s1, String tag, String s2, Object o, String tag2) {
		sb.append(s1);
		Log.e(tag, sb.toString());
		Log.e(tag2, s2 + hideCredentials(o));
	}

	/**
	 * Request parameters as text, with the APIPassword and Token values replaced by "***".
	 */
	public static String hideCredentials(Object params) {
		return String.valueOf(params).replaceAll("(^|&)(APIPassword|Token)=[^&]*", "$1$2=***");
	}

	public static void appendFourStrings(StringBuilder sb, String s1, String s2, String s3, String s4) {
		sb.append(s1);
		sb.append(s2);
		sb.append(s3);
		sb.append(s4);
	}

	public static boolean textEqualsIgnoreCase(EditText et, String s) {
		return et.getText().toString().equalsIgnoreCase(s);
	}

	/**
	 * The cursor is closed in every case, including when the read throws, so the caller cannot use
	 * it afterwards. The result of moveToFirst is not checked.
	 */
	public static String readFirstString(Cursor c, String column) {
		try {
			c.moveToFirst();
			return c.getString(c.getColumnIndex(column));
		} finally {
			c.close();
		}
	}

	public static String concatStrings(String s1, String s2) {
		return s1 + s2;
	}

	/**
	 * As in concatIntStrInt, i is only a capacity hint. The builder is returned so the caller can
	 * keep appending.
	 */
	public static StringBuilder buildConcat(int i, String s1, String s2, String s3, String s4) {
		return new StringBuilder(i).append(s1).append(s2).append(s3).append(s4);
	}

	public static StringBuilder buildObjectConcat(String s1, Object o, String s2) {
		return new StringBuilder().append(s1).append(o).append(s2);
	}

	/**
	 * Unlike showToastFromResource, the string is resolved through the host activity's resources.
	 */
	public static void showToastFromActivityResource(Fragment f, int resId, Context ctx, int dur) {
		Toast.makeText(ctx, f.getActivity().getResources().getString(resId), dur).show();
	}

	public static StringBuilder concatToBuilder(String s1, String s2) {
		return new StringBuilder().append(s1).append(s2);
	}

	/**
	 * The message is s followed by o, so a null o is logged as "null". The tag is the last
	 * argument here but the first in Log.d.
	 */
	public static void logDebug(String s, Object o, String tag) {
		Log.d(tag, s + o);
	}

	public static void logVerbose(String s, Object o, String tag) {
		Log.v(tag, s + o);
	}

	// The exception is never thrown; it only attaches the caller's stack trace to the log entry.
	public static void logDebugWithTrace(String tag, String msg) {
		Log.d(tag, msg, new IllegalStateException());
	}

	public static void logWarning(String s, Object o, String tag) {
		Log.w(tag, s + o);
	}
}
