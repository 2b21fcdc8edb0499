package com.iflytek.yd.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iflytek.base.skin.Orientation;
import com.iflytek.base.skin.ThemeManager;
import com.iflytek.yd.log.Logging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Share
{
	private static final String TAG = "share";

	private static final String MEDIA_TYPE_IMAGE = "image/*";
	private static final String MEDIA_TYPE_TEXT = "text/plain";

	/**
	 * Resolved once when the class loads. It ends with a slash because getScreenShot joins
	 * directory and file name without a separator.
	 */
	private static final String PATH_STORAGE_CARD = Environment
		.getExternalStorageDirectory()
		+ "/ViaFly/";

	/**
	 * Reads the whole stream in 1024-byte chunks and closes it in finally, even when a read
	 * throws.
	 */
	private static byte[] getByteFromStream(InputStream stream)
		throws IOException
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		byte[] bytes = new byte[1024];

		int c = -1;
		try
		{
			while ((c = stream.read(bytes)) != -1)
			{
				byteArrayOutputStream.write(bytes, 0, c);
			}
		}
		finally
		{
			stream.close();
		}

		byteArrayOutputStream.close();

		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Returns the written file path, or null for a null view, blank arguments, a directory that
	 * cannot be created, a missing drawing cache or a write error.
	 */
	public static String getScreenShot(View rootView, String pathDir,
		String picName)
	{
		Logging.d(TAG, "getScreenShot()");
		if (rootView == null)
		{
			Logging.e(TAG, "rootView=null | return!");
			return null;
		}

		if (pathDir == null || pathDir.trim().length() == 0 || picName == null
			|| picName.trim().length() == 0)
		{
			Logging.e(TAG, "pathDir or picName = null | return!");
			return null;
		}

		try
		{
			File pathFile = new File(pathDir);

			if (!pathFile.exists())
			{
				if (!pathFile.mkdirs())
				{
					return null;
				}
			}
		}
		catch (Exception e)
		{
			Logging.e(TAG, "getScreenShot()", e);
			return null;
		}

		// pathDir must end with a separator: "/sdcard/a/" plus "x.png" gives "/sdcard/a/x.png",
		// while "/sdcard/a" would give "/sdcard/ax.png".
		String filePathName = pathDir + picName;

		try
		{
			File checkFile = new File(filePathName);

			// An existing file is removed first. A failed delete is only logged, and the
			// FileOutputStream below truncates the file anyway.
			if (checkFile.exists())
			{
				if (!checkFile.delete())
					Logging.d(TAG, "delete fail");
			}
		}
		catch (Exception e)
		{
			Logging.e(TAG, "getScreenShot()", e);
			return null;
		}

		// 允许创建缓存
		rootView.setDrawingCacheEnabled(true);

		// 构建界面缓存
		rootView.buildDrawingCache();

		// 获取界面的缓存图像
		Bitmap screenShot = rootView.getDrawingCache();

		if (null != screenShot)
		{
			try
			{
				FileOutputStream outStream = new FileOutputStream(filePathName);
				// Encoded as JPEG at full quality, whatever extension picName carries.
				screenShot
					.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.close();
				Logging.d(TAG, "pic file: " + filePathName + " output ok.");
				System.gc();
				return filePathName;
			}
			catch (Exception e)
			{
				Logging.e(TAG, "getScreenShot()", e);
			}
			finally
			{
				// 销毁界面的绘图缓存
				rootView.destroyDrawingCache();
			}
		}
		else
		{
			Logging.w(TAG, "screenShot get fail!");
		}

		// 销毁界面的绘图缓存
		rootView.destroyDrawingCache();

		return null;
	}

	/**
	 * Copies the current theme's share.png asset to pathDir + picName, with the same directory and
	 * existing-file handling as getScreenShot. pathDir must again end with a separator.
	 */
	public static String getWeatherScreenShot(Context context, String pathDir,
		String picName)
	{
		Logging.d(TAG, "getWeatherScreenShot()");

		try
		{
			File pathFile = new File(pathDir);

			if (!pathFile.exists())
			{
				if (!pathFile.mkdirs())
				{
					return null;
				}
			}
		}
		catch (Exception e)
		{
			Logging.e(TAG, "getWeatherScreenShot()", e);
			return null;
		}

		String filePathName = pathDir + picName;

		try
		{
			File checkFile = new File(filePathName);

			if (checkFile.exists())
			{
				if (!checkFile.delete())
					Logging.d(TAG, "delete fail");
			}
		}
		catch (Exception e)
		{
			Logging.e(TAG, "getWeatherScreenShot()", e);
			return null;
		}

		try
		{
			// The asset path is built from the active theme directory. If openFd cannot open it,
			// it throws IOException, and the outer catch returns null.
			String path = ThemeManager.getInstance().getCurrentThemeInfo()
				.getThemeDir()
				+ "/default/res/share.png";
			InputStream ins = context.getAssets().openFd(path)
				.createInputStream();

			byte[] bytes = null;

			try
			{
				bytes = getByteFromStream(ins);
			}
			catch (Exception exception)
			{
				Logging.e(TAG, "getWeatherScreenShot()", exception);
			}

			// Read or write failures inside these inner blocks are only logged, so filePathName is
			// still returned even when the file was not written.
			if (bytes != null && bytes.length > 0)
			{
				try
				{
					File writeIn = new File(pathDir);

					if (!writeIn.exists())
						writeIn.mkdirs();

					File file = new File(filePathName);

					// If a directory already has the target name, the method returns null instead
					// of deleting it.
					if (file.isDirectory())
						return null;

					if (file.exists())
						file.delete();

					FileOutputStream stream = new FileOutputStream(file);
					try
					{
						stream.write(bytes);
					}
					finally
					{
						stream.close();
					}
				}
				catch (Exception exception)
				{
					Logging.e(TAG, "getWeatherScreenShot()", exception);
				}
			}
		}
		catch (IOException e)
		{
			Logging.e(TAG, "getWeatherScreenShot()", e);
			return null;
		}

		return filePathName;
	}

	public static List isMoreShareSelection(List pkgList, Context context,
		String imgPath)
	{
		List activities = new ArrayList();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType(MEDIA_TYPE_IMAGE);
		intent.putExtra(Intent.EXTRA_STREAM,
			Uri.fromFile(new File(imgPath)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PackageManager pm = ((Activity)context).getPackageManager();
		List resolveInfos = pm.queryIntentActivities(intent,
			PackageManager.GET_RESOLVED_FILTER);

		Logging.d(TAG,
			"resolveInfos size is " + resolveInfos.size());

		Iterator it = resolveInfos.iterator();
		while (it.hasNext())
		{
			ResolveInfo info = (ResolveInfo)it.next();
			ActivityInfo ai = info.activityInfo;

			if (ai != null)
			{
				if (!pkgList.contains(ai.packageName))
				{
					activities.add(ai);
				}
			}
		}

		return activities;
	}

	public static boolean isShareAvaiable(Context context, String pkgname)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType(MEDIA_TYPE_IMAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PackageManager pm = ((Activity)context).getPackageManager();
		List resolveInfos = pm.queryIntentActivities(intent,
			PackageManager.GET_RESOLVED_FILTER);

		List activities = new ArrayList();

		Iterator it = resolveInfos.iterator();
		while (it.hasNext())
		{
			ResolveInfo info = (ResolveInfo)it.next();
			if (info.activityInfo != null)
			{
				String name = info.activityInfo.name;
				String pkg = info.activityInfo.packageName;
				if (pkg != null && pkg.equals(pkgname)
					&& !TextUtils.isEmpty(name))
				{
					activities.add(info);
				}

			}
		}

		return activities.size() > 0;
	}

	public static boolean isTimelinShareAvailable(Context context,
		String pkgname)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType(MEDIA_TYPE_IMAGE);

		PackageManager pm = ((Activity)context).getPackageManager();
		List resolveInfos = pm.queryIntentActivities(intent,
			PackageManager.GET_RESOLVED_FILTER);

		Iterator it = resolveInfos.iterator();
		while (it.hasNext())
		{
			ResolveInfo info = (ResolveInfo)it.next();
			ActivityInfo ai = info.activityInfo;
			if (ai == null)
				continue;

			String className = ai.name;
			String pkg = ai.packageName;
			if (pkg != null && pkg.equals(pkgname) && className != null
				&& className.contains("ShareToTimeLineUI"))
			{
				return true;
			}

		}

		return false;
	}

	/**
	 * Builds a fixed 480x800 image: a translucent red fill, the theme icon at its own size in the
	 * top-left corner, and the given bitmap stretched into the full-width band from the icon's
	 * bottom edge down to 800.
	 */
	public static Bitmap linkPicture(Bitmap bitmap)
	{
		Bitmap imagePic = Bitmap.createBitmap(480, 800,
			Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(imagePic);

		canvas.drawARGB(100, 255, 0, 0);
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(5);
		paint.setAntiAlias(true);
		paint.setTextSize(28);

		// The theme drawable must be a BitmapDrawable, or this cast throws ClassCastException.
		Bitmap langouICon = ((BitmapDrawable)ThemeManager
			.getInstance()
			.getDrawable("image.setting_btn_on_enabled",
				Orientation.UNDEFINE)).getBitmap();

		canvas.drawBitmap(langouICon, 0, 0, null);
		canvas.drawBitmap(
			bitmap,
			new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(
				0, langouICon.getHeight(), canvas.getWidth(), 800), paint);

		return imagePic;
	}

	/**
	 * Sends path as an image, or content alone as text when path is null, to one activity of
	 * pkgname. A single match is launched directly, several are narrowed by preferring a class
	 * name containing ShareImgUI, and with no match nothing happens.
	 */
	public static void shareToApplication(Context context, String path,
		String pkgname, String content)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);

		if (path != null)
		{
			intent.setType(MEDIA_TYPE_IMAGE);
			File file = null;

			try
			{
				file = new File(path);
				// Uri.fromFile gives a file Uri; this method does not check that the file exists.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}
			catch (Exception ex)
			{
				Logging.e(TAG, "分享失败，sd卡被中途移除" + ex);
				return;
			}
		}
		else
			intent.setType(MEDIA_TYPE_TEXT);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PackageManager pm = ((Activity)context).getPackageManager();
		List resolveInfos = pm.queryIntentActivities(intent,
			PackageManager.GET_RESOLVED_FILTER);

		List activities = new ArrayList();

		int size;
		Iterator it = resolveInfos.iterator();
		while (it.hasNext())
		{
			ResolveInfo info = (ResolveInfo)it.next();
			if (info.activityInfo != null)
			{
				String name = info.activityInfo.name;
				String pkg = info.activityInfo.packageName;

				Logging.d(TAG,
					"shareToApplication, activityName is " + name);
				Logging.d(TAG,
					"shareToApplication, packageName is " + pkg);

				if (pkg != null && pkg.equals(pkgname) && !TextUtils.isEmpty(name))
				{
					activities.add(info);
				}

			}
		}

		size = activities.size();
		if (size == 1)
		{
			startShareActivity(context, ((ResolveInfo)activities.get(0)).activityInfo, path,
				content);
		}
		else if (size > 1)
		{
			for (int i = 0; i < size; i++)
			{
				if (((ResolveInfo)activities.get(i)).activityInfo.name.contains("ShareImgUI"))
				{
					startShareActivity(context,
						((ResolveInfo)activities.get(i)).activityInfo, path, content);
					return;
				}

			}

			// The fallback keeps the first entry with the strictly largest countDataTypes: counts
			// 0, 2, 2 select index 1. If no entry has a filter or all counts are zero, index 0 is
			// used.
			int max = 0;
			int k = 0;
			for (int i = 0; i < size; i++)
			{
				if (((ResolveInfo)activities.get(i)).filter != null)
				{
					int largest = ((ResolveInfo)activities.get(i)).filter.countDataTypes();
					if (largest > max)
					{
						max = largest;
						k = i;
					}
				}
			}

			startShareActivity(context, ((ResolveInfo)activities.get(k)).activityInfo, path,
				content);
		}
	}

	/**
	 * Requires mounted external storage. With isScreenShot, the view is first captured to
	 * ViaFly/shot.png, and a failed capture shows a toast and returns before any share.
	 */
	public static void shareToOther(Context context, View rootView,
		String content, boolean isScreenShot)
	{
		String screenShotPicPath = null;

		if (!Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(context, "未检测到SD卡", Toast.LENGTH_LONG).show();
			Logging.d(TAG, "SD card is not mounted -> return null");
			return;
		}

		if (isScreenShot == true)
		{
			screenShotPicPath = getScreenShot(rootView,
				PATH_STORAGE_CARD, "shot.png");

			if (screenShotPicPath == null)
			{
				Toast.makeText(context, "截图失败", Toast.LENGTH_LONG).show();
				return;
			}
			else
			{
				Toast.makeText(context, "截图成功", Toast.LENGTH_LONG)
								.show();
			}
		}

		// picPath stays null when no screenshot was taken, and the chooser then offers a text-only
		// share.
		if (shareToOther(context, "截屏分享", content, screenShotPicPath) == false)
		{
			Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the system chooser titled with title, and returns false only when startActivity
	 * throws.
	 */
	public static boolean shareToOther(Context context, String title,
		String content, String picPath)
	{
		Logging.d(TAG, "shareToOther()");
		Intent intent = new Intent();

		// A missing or null file falls back to text/plain, so the chooser still lists text
		// targets.
		if (picPath != null && new File(picPath).exists() == true)
		{
			intent.setType(MEDIA_TYPE_IMAGE);
			File file = new File(picPath);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		}
		else
		{
			intent.setType(MEDIA_TYPE_TEXT);
		}

		intent.setAction(Intent.ACTION_SEND);
		// content is put under both sms_body and EXTRA_TEXT, and title under both subject and
		// title, so receivers find it under whichever key they read.
		intent.putExtra("sms_body", content);
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try
		{
			context
				.startActivity(Intent.createChooser(intent, title));
		}
		catch (Exception e)
		{
			Logging.e(TAG, "shareToOther()", e);
			return false;
		}

		return true;
	}

	/**
	 * Uses the same lookup and selection as shareToApplication, but among several matches it
	 * prefers a class name containing ShareToTimeLineUI before falling back to the handler with
	 * the most data types.
	 */
	public static void shareToTimeLine(Context context, String path,
		String pkgname, String content)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);

		if (path != null)
		{
			intent.setType(MEDIA_TYPE_IMAGE);

			File file = null;

			try
			{
				file = new File(path);
			}
			catch (Exception ex)
			{
				Logging.e(TAG, "分享失败，sd卡中途移除" + ex);
				return;
			}

			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		}
		else
		{
			intent.setType(MEDIA_TYPE_TEXT);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PackageManager pm = ((Activity)context).getPackageManager();
		List resolveInfos = pm.queryIntentActivities(intent,
			PackageManager.GET_RESOLVED_FILTER);

		List activities = new ArrayList();

		Iterator it = resolveInfos.iterator();
		while (it.hasNext())
		{
			ResolveInfo info = (ResolveInfo) it.next();

			if (info.activityInfo != null)
			{
				String name = info.activityInfo.name;
				String pkg = info.activityInfo.packageName;

				if (pkg != null && pkg.equals(pkgname)
					&& !TextUtils.isEmpty(name))
				{
					activities.add(info);
				}
			}
		}

		int size = activities.size();
		if (size == 1)
		{
			startShareActivity(context, ((ResolveInfo)activities.get(0)).activityInfo, path,
				content);
		}
		else if (size > 1)
		{
			for (int i = 0; i < size; i++)
			{

				if (((ResolveInfo) activities.get(i)).activityInfo.name
					.contains("ShareToTimeLineUI"))
				{
					startShareActivity(context,
						((ResolveInfo)activities.get(i)).activityInfo, path, content);
					return;
				}

			}

			int max = 0;
			int k = 0;
			for (int i = 0; i < size; i++)
			{
				if (((ResolveInfo)activities.get(i)).filter != null)
				{
					int largest = ((ResolveInfo)activities.get(i)).filter.countDataTypes();
					if (largest > max)
					{
						max = largest;
						k = i;
					}
				}
			}

			startShareActivity(context, ((ResolveInfo)activities.get(k)).activityInfo, path,
				content);
		}
	}

	/**
	 * Launches info's activity explicitly, so no chooser appears. The text extras are added only
	 * for non-empty content, and a launch failure shows a toast instead of propagating.
	 */
	public static void startShareActivity(Context context, ActivityInfo info,
		String path, String content)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(
			info.applicationInfo.packageName, info.name));

		Logging.d(TAG, "image path is " + path);
		if (path != null)
		{
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			intent.setType(MEDIA_TYPE_IMAGE);
		}
		else
		{
			intent.setType(MEDIA_TYPE_TEXT);
		}

		if (!TextUtils.isEmpty(content))
		{
			intent.putExtra(Intent.EXTRA_SUBJECT, content);
			intent.putExtra(Intent.EXTRA_TITLE, content);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			intent.putExtra("sms_body", content);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT)
				.show();
		}
	}
}
