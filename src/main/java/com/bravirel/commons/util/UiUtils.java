/*
 * Android view and bitmap helpers. Display metrics are loaded lazily into static fields shared by
 * the density and screen-size getters, and view ids come from a wrapping atomic counter. Other
 * helpers decode image files downsampled, draw a fixed share card and text badges, capture a
 * view's drawing cache, and handle keyboard and focus. Once a metric field is positive, its getter
 * returns the cached value without reading the display again.
 */
package com.bravirel.commons.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bravirel.creditmanager.R;

import java.util.concurrent.atomic.AtomicInteger;

public class UiUtils {
  private static Logger logger = Logger.getInstance(UiUtils.class);
  /**
   * Zero until loadDisplayMetrics runs; each getter reloads all four fields only while its own
   * field is not positive.
   */
  private static int screenWidth;
  private static int screenHeight;
  private static float density;
  private static int densityDpi;

  private final static int[] STATE_PRESSED = { android.R.attr.state_pressed };
  private final static int[] STATE_FOCUSED = { android.R.attr.state_focused };
  private final static int[] EMPTY_STATE = new int[] {};
  /**
   * Starts at 1; nextId hands out values from 1 to 0x00FFFFFF.
   */
  private static final AtomicInteger idCounter = new AtomicInteger(1);

  private UiUtils() {
  }

  public static float getDensity(Context context) {
    if (density > 0) return density;
    loadDisplayMetrics(context);
    return density;
  }

  /**
   * Returns the current value and advances the counter with compareAndSet, retrying when another
   * thread moved it first. After 0x00FFFFFF is handed out, the next id returned is 1.
   */
  public static int nextId() {
    for (;;) {
      final int result = idCounter.get();
      int newValue = result + 1;
      if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
      if (idCounter.compareAndSet(result, newValue)) {
        return result;
      }
    }
  }

  /**
   * Doubles the factor while both halved sides stay at least reqSize. Example: 1000x800 with
   * reqSize 200 goes to 500x400 (n=2), then 250x200 (n=4), then stops because 125 < 200, returning
   * 4.
   */
  private static int calculateInSampleSize(int w, int h, int reqSize) {
    int n = 1;
    while (true) {
      if (w / 2 < reqSize) return n;
      if (h / 2 < reqSize) return n;
      n *= 2;
      w /= 2;
      h /= 2;
    }
  }

  private static int calculateSampleSize(BitmapFactory.Options options, int reqSize) {
    return calculateInSampleSize(options.outWidth, options.outHeight, reqSize);
  }

  /**
   * Decodes only the bounds first, then picks the sample size and estimates the decoded size at 4
   * bytes per pixel. If that estimate exceeds the free heap it decodes as RGB_565 (2 bytes per
   * pixel) instead of ARGB_8888. Example: 4000x3000 with requiredSize 1000 gives sample 2 and an
   * estimate of 2000*1500*4 = 12,000,000 bytes. Returns null when the file cannot be decoded.
   */
  public static Bitmap loadSampledBitmap(int requiredSize, String fullPath) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(fullPath, options);
    System.gc();
    options.inSampleSize = calculateSampleSize(options, requiredSize);
    logger.debug("sample size:" + options.inSampleSize);

    final long bitmapSize = (options.outWidth/options.inSampleSize)
        *(options.outHeight/options.inSampleSize)*4;
    final long freeMem = Runtime.getRuntime().freeMemory();

    options.inJustDecodeBounds = false;
    options.inPreferredConfig = bitmapSize > freeMem ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    return BitmapFactory.decodeFile(fullPath, options);
  }

  /**
   * Draws onto a mutable ARGB_8888 copy of the lucky_credit drawable at fixed pixel positions: the
   * percent in large text, a centred month-and-percent sentence, the avatar at (160, 390), and the
   * nickname centred at baseline 702 with a rounded stroke and a white shadow. The source bitmap
   * is recycled right after copying, and null is returned when the copy fails.
   */
  @SuppressLint("DefaultLocale")
  public static Bitmap createShareImage(Context context, int timezoneOfMonth,
                                        int percent, String userNickname, Bitmap avatar) {
    final Bitmap sourceBitmap = BitmapFactory.decodeResource(
        context.getResources(), R.drawable.lucky_credit);

    Bitmap resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
    sourceBitmap.recycle();
    if (resultBitmap == null) return null;
    final int width = resultBitmap.getWidth();

    Canvas canvas = new Canvas(resultBitmap);
    canvas.setDensity(320);

    Paint burnStroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    burnStroke.setTextSize(72f);
    burnStroke.setColor(0xFF144C7C);
    canvas.drawText(Integer.toString(percent), 372, 300, burnStroke);
    burnStroke.setTextSize(27f);
    burnStroke.setColor(0xFF141414);
    String desc = String.format("%d月刷卡击败了全国%d%%的示例钱包用户",
        new Object[] { timezoneOfMonth, percent });
    final float descWidth = burnStroke.measureText(desc);

    // Centres the text horizontally; for example, a bitmap 720 px wide and text 500 px wide start
    // the text at x=110.
    canvas.drawText(desc, (width - descWidth) / 2f, 350, burnStroke);

    avatar.setDensity(240);
    canvas.drawBitmap(avatar, 160, 390, burnStroke);

    burnStroke.setPathEffect(new CornerPathEffect(10));
    burnStroke.setShadowLayer(2, 0, 1, 0xFFFFFFFF);

    burnStroke.setTextSize(48f);
    burnStroke.setStrokeWidth(10f);
    burnStroke.setStrokeCap(Paint.Cap.ROUND);
    burnStroke.setStrokeMiter(0.5f);
    burnStroke.setColor(0xFF437EB1);

    final float userNicknameWidth = burnStroke.measureText(userNickname);
    canvas.drawText(userNickname, (width - userNicknameWidth) / 2f,
        702, burnStroke);

    return resultBitmap;
  }

  /**
   * Enables the drawing cache and returns that bitmap itself, which the view owns, when it is null
   * or scale is 1. Otherwise it returns a new unfiltered copy whose sides are truncated to int.
   */
  public static Bitmap captureView(View v, float scale) {
    v.setDrawingCacheEnabled(true);
    final Bitmap source = v.getDrawingCache(true);
    if (source == null || scale == 1f) return source;

    final int scaleWidth = (int) (source.getWidth() * scale),
        scaleHeight = (int) (source.getHeight() * scale);
    return Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, false);
  }

  /**
   * Sizes the bitmap to the text's measured width and ascent-to-descent height plus the
   * background's padding. It draws the background over the whole area, then the text centred in
   * the padded width with its descent resting on the bottom padding. Example: text 100x30 with 10
   * px padding on each side gives a 120x50 bitmap with the text centred at x=60.
   */
  public static Bitmap createTextBitmap(String text, int color, float size, Drawable background) {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize(size);
    paint.setColor(color);
    paint.setTextAlign(Paint.Align.CENTER);

    final int textHeight = (int) (paint.descent() - paint.ascent() + 0.5f);
    final int textWidth = (int) (paint.measureText(text, 0, text.length()) + 0.5f);
    final Rect bounds = new Rect(), paddings;
    logger.debug("textWidth:" + textWidth);

    paddings = new Rect();
    background.getPadding(paddings);
    logger.debug("paddings:" + paddings.toShortString());

    bounds.set(0, 0, paddings.left + paddings.right + textWidth,
        paddings.top + paddings.bottom + textHeight);

    final Bitmap result = Bitmap.createBitmap(
        bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);

    background.setBounds(bounds);
    background.draw(canvas);

    final float textX = paddings.left + textWidth / 2f;
    final float textY = textHeight + paddings.top - paint.descent();
    canvas.drawText(text, textX, textY, paint);

    background.getPadding(paddings);
    logger.debug("paddings:" + paddings.toShortString());

    return result;
  }

  /**
   * Returns the trimmed text, or null when the view or its text is null.
   */
  public static String getText(EditText edit) {
    if (edit != null && edit.getText() != null) {
      return edit.getText().toString().trim();
    }
    return null;
  }

  public static void requestNextFocus(View current) {
    if (current != null) {
      View next = current.focusSearch(View.FOCUS_FORWARD);
      if (next != null) {
        next.requestFocus();
      }
    }
  }

  public static int getScreenWidth(Context context) {
    if (screenWidth > 0) return screenWidth;
    loadDisplayMetrics(context);
    return screenWidth;
  }

  /**
   * Hides the soft keyboard for the view's window; a view whose context is null only logs.
   */
  public static void hideKeyboard(View view) {
    if (view != null) {
      Context context = view.getContext();
      if (context == null) {
        logger.debug("context inside view is null");
      }
      else {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
      }
    }
  }

  public static int getScreenHeight(Context context) {
    if (screenHeight > 0) return screenHeight;
    loadDisplayMetrics(context);
    return screenHeight;
  }

  /**
   * Reads the default display's metrics and fills all four static fields in one pass.
   */
  private static void loadDisplayMetrics(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);

    UiUtils.screenWidth = metrics.widthPixels;
    UiUtils.screenHeight = metrics.heightPixels;
    UiUtils.density = metrics.density;
    UiUtils.densityDpi = metrics.densityDpi;
  }
}
