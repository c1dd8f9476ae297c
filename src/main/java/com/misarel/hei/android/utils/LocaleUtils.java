/*
 * Maps a saved language code to a Locale and applies it to resource configurations, so app strings
 * follow the user's chosen language instead of the device setting. The code is read from
 * HeSharedPreferences under LOCALE_LANGUAGE; an empty value leaves everything unchanged. For an
 * Application, resources are updated in place only when the current locale differs; for a context
 * being attached, a configuration context carrying the saved locale is returned.
 */
package com.misarel.hei.android.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * 多语言切换工具类
 */

public class LocaleUtils {

    /**
     * Preference key for the stored language code, such as "zh" or "en".
     */
    public static final String LOCALE_LANGUAGE = "LocalLanguage";

    /**
     * Below API 24 the passed context comes back untouched.
     */
    public static Context attachBaseContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        }
        return context;
    }

    /*****************
     * 将已保存的语言应用到 context 的资源配置
     ******************/

    private static Context updateResources(Context context) {
        String userLocal = HeSharedPreferences.getString(context, LOCALE_LANGUAGE);
        // TextUtils.isEmpty also treats null as empty, so with no saved language the original
        // context is returned.
        if (!TextUtils.isEmpty(userLocal)) {
            Locale destLocal = getLanguageLocale(context, userLocal);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                conf.setLocale(destLocal);
                conf.setLocales(new LocaleList(destLocal));
                context.createConfigurationContext(conf);
                // Updating the shared Resources in place means the original context also resolves
                // strings in the new locale, not only the returned configuration context.
                res.updateConfiguration(conf, dm);
                return context.createConfigurationContext(conf);
            } else {
                conf.setLocale(destLocal);
                res.updateConfiguration(conf, dm);
                return context.createConfigurationContext(conf);
            }
        }
        return context;
    }

    /*****************
     * 将已保存的语言应用到 Application
     ******************/

    public static void multiLanguage(Application application) {
        String userLocal = HeSharedPreferences.getString(application, LOCALE_LANGUAGE);
        HeLog.d("LocaleUtils, onCreate ... : " + userLocal);
        // Nothing is applied until a language has been saved.
        if (!TextUtils.isEmpty(userLocal)) {
            HeLog.d("LocaleUtils, onCreate ...userLocal : " + userLocal);
            updateLocale(application, userLocal);
        }
    }

    /*****************************
     * 获取当前设备使用的语言（增加判断versionCode）
     *****************************/

    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The first entry of the locale list is the user's top preference on API 24 and above.
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    public static void updateLocale(Context context, String language) {
        // An unrecognised code maps back to the current locale. For example, "xx" on en_US gives
        // en_US, and needUpdateLocale is still true because "en" differs from "xx", so en_US is
        // simply re-applied.
        Locale locale = getLanguageLocale(context, language);

        // The language code is compared, and so is the country where the mapped locale has one:
        // "zh-hant" never equals the current "zh", so it always updates, while "zh" updates a
        // zh_TW locale to zh_CN and is skipped on zh_CN.
        if (needUpdateLocale(context, language)) {    //locale校验，需要更新locale
            // Setting the JVM default as well makes Locale-dependent formatting follow the chosen
            // language, not just resource lookup.
            Locale.setDefault(locale);
            Resources resources = context.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, dm);
            HeLog.d("LocaleUtils, 已经升级到目标语言 ... : " + locale.getLanguage());
        }
    }

    public static boolean needUpdateLocale(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        Locale current = getCurrentLocale(context);
        String country = getLanguageLocale(context, language).getCountry();
        // Example: "de" on de_AT has matching languages, but the mapped GERMANY country "DE"
        // differs from "AT", so this returns true. "es" on es_MX maps to a country-less locale and
        // returns false.
        return !current.getLanguage().equals(language)
                || (!country.isEmpty() && !country.equals(current.getCountry()));
    }

    /**
     * Matching is exact and case-sensitive, so "ZH" falls through to the default. Switching on a
     * null string throws NullPointerException, so callers must pass non-null.
     */
    public static Locale getLanguageLocale(Context context, String language) {
        switch (language) {
            case "zh":                                  //简体中文
                return Locale.SIMPLIFIED_CHINESE;
            case "zh-hant":                             //繁體中文
                return Locale.TRADITIONAL_CHINESE;
            case "en":                                  //英文
                return Locale.ENGLISH;
            case "ko":                                  //韩文
                return Locale.KOREAN;
            case "ja":                                  //日文
                return Locale.JAPANESE;
            case "fr":                                  //法语
                return Locale.FRANCE;
            case "es":                                  //西班牙
                return new Locale("es");
            case "pt":                                  //葡萄牙
                return new Locale("pt");
            case "in":                                  //印尼
                return new Locale("in");
            case "ru":                                  //俄罗斯
                return new Locale("ru");
            case "de":                                  //德国
                return Locale.GERMANY;
            case "it":                                  //意大利
                return Locale.ITALIAN;
            case "ar":                                  //阿拉伯
                return new Locale("ar");
            case "tr":                                  //土耳其
                return new Locale("tr");
        }

        // Any code not listed resolves to the locale already in use.
        return getCurrentLocale(context);
    }


    public static void setAppChanese(Context context) {
        if (context == null) return;
        // Ignores the saved preference. The JVM default becomes language-only "zh", while the
        // resources get zh_CN. A null context returns silently.
        Locale.setDefault(new Locale("zh"));
        Configuration configuration = context.getResources().getConfiguration();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        configuration.locale = Locale.SIMPLIFIED_CHINESE;
        context.getResources().updateConfiguration(configuration, displayMetrics);
    }
}
