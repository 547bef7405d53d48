/*
 * Static helpers shared by the app's screens: building and launching intents (SMS scan results,
 * returning to the main pager, sending SMS, opening a payment app, sharing an image, the app
 * market), turning ApiResult codes into toast text, deleting every stored record of a card, and
 * reading package metadata and version. The version code and name are cached together in static
 * fields on first lookup. createRequestBuilder combines that version with the proxy address and
 * tracker UUID for RequestBuilder, which passes every URL it posts through getServerUrl. The three
 * module getters cast the application context to RongApplication, so they need that to be the
 * app's Application class.
 */
package com.bravirel.commons.util;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.constants.ResultCode;
import com.bravirel.commons.database.CardAnnualFeeDao;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.database.ParsedBillDao;
import com.bravirel.commons.cache.ImageManager;
import com.bravirel.commons.module.LocationProvider;
import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.stats.StatTracker;
import com.bravirel.creditmanager.AlipayActivity;
import com.bravirel.creditmanager.MainPagerActivity;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.RongApplication;
import com.bravirel.creditmanager.SMSScanResultActivity;
import com.bravirel.creditmanager.sms.AnnualFeeAlarm;
import com.bravirel.creditmanager.sms.CardCache;
import com.bravirel.creditmanager.sms.SmsSearchManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppHelper {
  /**
   * 0 means not loaded yet; getVersionCode and getVersionName fill this and versionName together
   * from one PackageInfo.
   */
  private static int versionCode = 0;
  private static String versionName = null;
  /**
   * Five minutes in milliseconds (300000). isCacheExpired compares the time since the last exit
   * against it.
   */
  public static final int CACHE_DURATION = (int) TimeUnit.MINUTES.toMillis(5);

  private static Logger logger = Logger.getInstance(AppHelper.class);

  public static int getProcessorCount() {
    return Runtime.getRuntime().availableProcessors();
  }

  /**
   * Returns an intent for SMSScanResultActivity that carries the ids of every incomplete card, or
   * null when the DAO gives null or an empty list, so callers must null-check before starting it.
   * The DAO is closed as soon as the list is read.
   */
  public static Intent createSmsScanIntent(Context context,
                                           PendingIntent pendingIntent, boolean splash) {
    Intent result = null;
    CardDao dao = new CardDao(context);
    List<CreditCard> cards = dao.listIncompleteCards();
    dao.close();
    if (cards != null && !cards.isEmpty()) {
      ArrayList<String> cardIdList = new ArrayList<String>();
      for (CreditCard card : cards) {
        cardIdList.add(card.getCardId());
      }
      result = new Intent(context, SMSScanResultActivity.class);
      result.putExtra(IntentKeys.cardIdListKey, cardIdList);
      if (pendingIntent != null) {
        result.putExtra(IntentKeys.pendingIntentKey, pendingIntent);
      }
      result.putExtra(IntentKeys.splashKey, splash);
      // Outside the splash flow the result is forwarded, so the scan screen answers whoever
      // started the launching activity rather than the launching activity itself.
      if (!splash) {
        result.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
      }
    }
    return result;
  }

  public static void relaunchMainPager(Context context,
                                       PendingIntent pendingIntent) {
    // The exit broadcast goes out first, so any component listening for that action can finish
    // before MainPagerActivity is brought back. CLEAR_TOP removes activities stacked above an
    // existing instance.
    context.sendBroadcast(new Intent("com.bravirel.creditmanager.exit"));
    final Intent intent = new Intent(context, MainPagerActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra(IntentKeys.relaunchAppKey, true);
    // Unlike createSmsScanIntent, the pending intent is put as an extra even when it is null.
    intent.putExtra(IntentKeys.pendingIntentKey, pendingIntent);
    context.startActivity(intent);
  }

  /**
   * Does nothing when the state reports success. On failure it shows the mapped error toast when
   * an ApiResult is stored, and otherwise shows getState().success() as a short toast.
   */
  public static void showResponseError(Context context, GroupItem msg) {
    if (!msg.getState().isSuccess()) {
      ApiResult node = msg.getOutcome();
      if (node != null) {
        showErrorToast(context, node);
      }
      else {
        Toast.makeText(context, msg.getState().success(), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Maps the result code to a fallback string resource; the result's own message wins whenever it
   * is non-null. RESPONSE_ERROR shares the internal-error text and any code not listed gets the
   * general error. Example: SOCKET_TIMEOUT with a null message shows rsp_socket_timeout as a long
   * toast.
   */
  public static void showErrorToast(Context context, ApiResult result) {
    int stringId;
    final ResultCode code = result.getCode();
    if (code == ResultCode.HTTP_BAD_REQUEST) {
      stringId = R.string.rsp_http_bad_request;
    }
    else if (code == ResultCode.HTTP_INTERNAL_ERROR || code == ResultCode.RESPONSE_ERROR) {
      stringId = R.string.rsp_http_internal_error;
    }
    else if (code == ResultCode.HTTP_NOT_FOUND) {
      stringId = R.string.rsp_http_not_found;
    }
    else if (code == ResultCode.HTTP_FORBIDDEN) {
      stringId = R.string.rsp_http_forbidden;
    }
    else if (code == ResultCode.HTTP_UNAUTHORIZED) {
      stringId = R.string.rsp_http_unauthorized;
    }
    else if (code == ResultCode.UNKNOWN_HOST) {
      stringId = R.string.rsp_host_not_found;
    }
    else if (code == ResultCode.JSON_ERROR) {
      stringId = R.string.rsp_json_error;
    }
    else if (code == ResultCode.SOCKET_TIMEOUT) {
      stringId = R.string.rsp_socket_timeout;
    }
    else {
      stringId = R.string.rsp_general_error;
    }
    String text = result.getMessage();
    if (text == null) {
      text = context.getString(stringId);
    }

    Toast.makeText(context, text, Toast.LENGTH_LONG).show();
  }

  @Deprecated
  public static boolean hasSmsRecords(Context context) {
    final CardDao dao = new CardDao(context);
    final boolean result = dao.countRows() > 0;
    dao.close();
    return result;
  }

  /**
   * True when at least one activity can handle the intent. launchAlipay and sendSms call it before
   * startActivity, because starting an intent that nothing handles throws
   * ActivityNotFoundException.
   */
  public static boolean isIntentResolvable(Context context, Intent intent) {
    final PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
    return activities != null && activities.size() > 0;
  }

  /**
   * Writes the bitmap through saveShareImage, then opens a chooser for an image/jpeg send. Returns
   * false when no file URI came back or anything threw; exceptions are logged, not rethrown.
   */
  public static boolean shareBitmap(Context context, Bitmap bitmap) {
    boolean result = false;
    final Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("image/jpeg");
    try {
      final Uri uri = saveShareImage(context, bitmap);
      if (uri != null) {
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "示例钱包刷卡角色大PK");
        context.startActivity(Intent.createChooser(intent, "分享至"));
        result = true;
      }
    } catch (Exception e) {
      logger.error(e);
    }
    return result;
  }

  /**
   * Deletes the card and its rows from all five DAOs keyed by the card id. It then cancels the
   * card's annual-fee alarm, drops the card from CardCache and records the id through
   * AppPrefs.addBlackListCard. The card DAO is closed last, after the toast, and the method
   * returns true on every path that does not throw.
   */
  public static boolean deleteMessage(Context context, CreditCard card) {
    final CardDao helper = new CardDao(context);
    final String cardNumber = card.getCardId();
    final CreditBillListDao listDao = new CreditBillListDao(context);
    final CreditBillDao billDao = new CreditBillDao(context);
    final CardAnnualFeeDao feeDao = new CardAnnualFeeDao(context);
    final ParsedBillDao parsedBillDao = new ParsedBillDao(context);

    helper.deleteCard(cardNumber);
    listDao.deleteByCardId(cardNumber);
    billDao.deleteByCardId(cardNumber);
    feeDao.deleteByCardId(cardNumber);
    parsedBillDao.deleteByCardId(cardNumber);

    billDao.close();
    listDao.close();
    feeDao.close();
    parsedBillDao.close();

    AnnualFeeAlarm.cancelAlarm(context, cardNumber);
    CardCache.forgetCardOf(context, card);
    AppPrefs.addBlackListCard(context, cardNumber);

    Toast.makeText(context, "已成功删除", Toast.LENGTH_SHORT).show();
    helper.close();
    return true;
  }

  /**
   * Builds a deep-link URI from the holder name, card number and formatted balance, plus a bank
   * mark when info has a short code. If nothing resolves that URI it falls back to the launch
   * intent of the package named in the code, and if that package is not installed it opens
   * AlipayActivity instead. Returns true only when one of the first two intents was started.
   */
  public static boolean launchAlipay(Context context, CreditCard card,
                                     CardInfo info) {
    boolean result = false;
    final PackageManager packageManager = context.getPackageManager();
    // Empty when info is null or has no short code; otherwise "&bankMark=" plus the code, appended
    // at the very end of the URI.
    String mark = info == null || TextUtils.isEmpty(info.getShortCode()) ? "" 
        : ("&bankMark=" + info.getShortCode());
    String logo = card.getHolder();
    // An empty holder name is replaced by fixed placeholder text, so the userName parameter is
    // never empty.
    logo = TextUtils.isEmpty(logo) ? "持卡人姓名" : logo;
    String builder = "alipays://platformapi/startapp?appId=09999999"
            + "&userName=" + logo
            + "&cardNumberType=TAIL&cardNumber="
            + card.getNumber()
            + "&amount="
            + FormatUtils.formatMoney(card.getBalance()) + mark;
    Uri uri = Uri.parse(builder);
    Intent resolvedIntent = new Intent(Intent.ACTION_VIEW);
    resolvedIntent.setData(uri);
    if (!isIntentResolvable(context, resolvedIntent)) {
      // Direct to Alipay's home page
      resolvedIntent = packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone");
    }

    if (resolvedIntent != null) {
      context.startActivity(resolvedIntent);
      result = true;
    }
    else {
      context.startActivity(new Intent(context, AlipayActivity.class));
    }

    return result;
  }

  /**
   * Tries three intents in turn and starts the first one that resolves: VIEW typed as mms-sms with
   * an address extra, then VIEW on an sms: URI, then SENDTO on the same URI. The body extra is
   * added only for non-empty content. Returns false, after a toast, only when none of the three
   * resolves.
   */
  public static boolean sendSms(Context context, String address, String content) {
    boolean result = true;
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setType("vnd.android-dir/mms-sms");
    intent.putExtra("address", address);
    if (!TextUtils.isEmpty(content)) {
      intent.putExtra("sms_body", content);
    }
    if (isIntentResolvable(context, intent)) {
      context.startActivity(intent);
    }
    else {
      intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", address,
              null));
      if (!TextUtils.isEmpty(content)) {
        intent.putExtra("sms_body", content);
      }

      if (isIntentResolvable(context, intent)) {
        context.startActivity(intent);
      }
      else {
        intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("sms", address, null));
        if (!TextUtils.isEmpty(content)) {
          intent.putExtra("sms_body", content);
        }

        if (isIntentResolvable(context, intent)) {
          context.startActivity(intent);
        }
        else {
          Toast.makeText(context, "您的设备不能响应此请求", Toast.LENGTH_SHORT).show();
          result = false;
        }
      }
    }

    return result;
  }

  /**
   * Reads a boolean from this app's manifest meta-data. It returns defVal when the bundle is
   * missing, the key is absent or the package lookup fails.
   */
  public static boolean getMetaBoolean(Context context, String key,
                                       boolean defVal) {
    boolean result = defVal;
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      final Bundle data = info.metaData;
      result = data != null ? data.getBoolean(key, defVal) : defVal;
    } catch (PackageManager.NameNotFoundException e) {
      // do nothing
    }

    return result;
  }

  /**
   * A non-null task counts as running in any status other than FINISHED.
   */
  public static boolean isTaskRunning(BackgroundTask task) {
    return task != null && task.getStatus() != TaskStatus.FINISHED;
  }

  /**
   * An interrupted thread counts as not alive even while it is still executing.
   */
  public static boolean isThreadAlive(Thread thread) {
    return thread != null && thread.isAlive() && !thread.isInterrupted();
  }

  /**
   * Writes the bitmap as JPEG at quality 100 to share.jpg, in the public Pictures directory when
   * external storage is mounted and otherwise in the app's share_imgs directory. Each call
   * overwrites the previous file. Returns the file URI, or null when opening or compressing
   * throws.
   */
  public static Uri saveShareImage(Context context, Bitmap bitmap) {
    FileOutputStream out = null;
    File root;

    if (Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED)) {
      root = Environment
          .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      logger.debug("has ExternalStorage");
    }
    else {
      root = context.getDir("share_imgs", Context.MODE_WORLD_READABLE);
      logger.debug("haven't ExternalStorage");
    }

    // Marks the directory readable by every user (ownerOnly false) so that the app receiving the
    // share can reach the file.
    root.setReadable(true, false);

    Uri result;
    final File imageFile = new File(root, "share.jpg");
    imageFile.setReadable(true, false);
    try {
      out = new FileOutputStream(imageFile);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      result = Uri.fromFile(imageFile);
    } catch (Exception e) {
      return null;
    } finally {
      try {
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
        // do nothing
      }
    }

    return result;
  }

  /**
   * Same sequence as relaunchMainPager, but without a pending-intent extra.
   */
  public static void exitToMainPager(Context context) {
    context.sendBroadcast(new Intent("com.bravirel.creditmanager.exit"));
    final Intent intent = new Intent(context, MainPagerActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra(IntentKeys.relaunchAppKey, true);
    context.startActivity(intent);
  }

  /**
   * With no stored encrypted password it answers true without looking at any task. Otherwise it
   * reads the single most recent task and checks whether the class name of that task's base (root)
   * activity contains "MainPagerActivity". A null or empty task list, or a name that does not
   * match, gives false; a non-matching name is logged.
   */
  public static boolean isTopActivityMainPager(Context context) {
    boolean result;
    if (TextUtils.isEmpty(AppPrefs.getUserPasswordEncrypt(context))) {
      result = true;
    }
    else {
      final ActivityManager manager = (ActivityManager) context
              .getSystemService(Context.ACTIVITY_SERVICE);
      final List<ActivityManager.RunningTaskInfo> taskList = manager
              .getRunningTasks(1);
      if (taskList != null && taskList.size() > 0) {
        ActivityManager.RunningTaskInfo info = taskList.get(0);
        if (info != null) {
          ComponentName topActivity = info.baseActivity;
          if (topActivity != null) {
            String name = topActivity.getClassName();
            if (name != null && name.contains("MainPagerActivity")) {
              return true;
            }
          }
          logger.warn("name:" + (topActivity != null ? topActivity.getClassName() : null));
        }
      }

      result = false;
    }
    return result;
  }

  /**
   * Expired only when a password is stored and more than CACHE_DURATION ms have passed since the
   * last exit time. Example: with an exit at t, a call at t+300001 gives true and a call at
   * t+300000 gives false.
   */
  public static boolean isCacheExpired(Context context) {
    return (!TextUtils.isEmpty(AppPrefs.getUserPasswordEncrypt(context)))
                            && System.currentTimeMillis()
                            - AppPrefs.getLastExitTime(context) > CACHE_DURATION;
  }

  /**
   * Opens this package's store listing through a market: URI. Unlike sendSms, it does not call
   * isIntentResolvable first.
   */
  public static void openMarket(Context context) {
    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("market://details?id="
                    + context.getPackageName()));
    context.startActivity(intent);
  }

  /**
   * Package-private factory. It gathers the proxy from ImageLoader, the cached version code and
   * the tracker UUID for every request the builder sends.
   */
  static RequestBuilder createRequestBuilder(Context context) {
    final InetSocketAddress proxyAddress = ImageLoader
            .getProxyAddress(context);
    final int versionCode = AppHelper.getVersionCode(context);
    final StatTracker tracker = StatTracker.getInstance(context);
    return new RequestBuilder(proxyAddress, versionCode, tracker.getUuid());
  }

  public static SmsSearchManager getCreditModule(Context context) {
    return ((RongApplication) context.getApplicationContext()).getAppCache();
  }

  public static LocationProvider getNetworkModule(Context context) {
    return ((RongApplication) context.getApplicationContext())
            .getLocationHelper();
  }

  public static ImageManager getStorageModule(Context context) {
    return ((RongApplication) context.getApplicationContext()).getDataStore();
  }

  /**
   * The backend address is one setting: the system property backend.url (e.g.
   * http://127.0.0.1:8080) takes the place of the scheme and host the code names; unset, the
   * code's own host stays.
   */
  public static String getServerUrl(String url) {
    String base = System.getProperty("backend.url");
    return base == null ? url : url.replaceFirst("^https?://[^/]+", base);
  }

  public static ApiClient createApiClient(Context context) {
    // Each call constructs a new ApiRequestQueue; no instance is kept here.
    return new ApiRequestQueue(context);
  }

  /**
   * Looks the package up only while the cached code is 0. A failed lookup leaves 0 so the next
   * call retries, and a package whose versionCode really is 0 is looked up on every call.
   */
  public static int getVersionCode(Context context) {
    if (versionCode == 0) {
      PackageManager manager = context.getPackageManager();
      String packageName = context.getPackageName();
      try {
        PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        versionCode = 0;
      }
    }

    return versionCode;
  }

  /**
   * Same lookup, triggered by an empty or null cached name; it also refreshes versionCode. Returns
   * null when the lookup fails.
   */
  public static String getVersionName(Context context) {
    if (TextUtils.isEmpty(versionName)) {
      PackageManager manager = context.getPackageManager();
      String packageName = context.getPackageName();
      try {
        PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        versionCode = 0;
      }
    }

    return versionName;
  }
}
