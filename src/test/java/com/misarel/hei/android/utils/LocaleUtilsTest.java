/*
 * Tests LocaleUtils: applying a saved language to the app and the JVM default, mapping language
 * codes to locales, deciding when an update is needed, and forcing Chinese without saving it.
 */
package com.misarel.hei.android.utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocaleUtilsTest {
    /**
     * Captured when the instance is built and restored after each test, because these calls change
     * the JVM-wide default locale.
     */
    private final Locale saved = Locale.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreDefault() {
        Locale.setDefault(saved);
    }

    private Locale current(Context context) {
        return LocaleUtils.getCurrentLocale(context);
    }

    @Test
    public void appliesTheSavedLanguage() {
        // A saved "ja" is applied both to the default locale and to the app's configuration, and
        // attachBaseContext returns a new context carrying it.
        HeSharedPreferences.put(app, LocaleUtils.LOCALE_LANGUAGE, "ja");
        LocaleUtils.multiLanguage(app);
        assertEquals(Locale.JAPANESE, Locale.getDefault());
        assertEquals(Locale.JAPANESE, current(app));
        Context attached = LocaleUtils.attachBaseContext(app);
        assertNotSame(app, attached);
        assertEquals(Locale.JAPANESE, current(attached));
    }

    @Test
    public void changesNothingWithoutASavedLanguage() {
        // Without a saved language, attachBaseContext returns the same context and neither locale
        // changes.
        Locale before = current(app);
        LocaleUtils.multiLanguage(app);
        assertSame(app, LocaleUtils.attachBaseContext(app));
        assertEquals(saved, Locale.getDefault());
        assertEquals(before, current(app));
    }

    @Test
    public void mapsCodesAndComparesLanguageAndCountry() {
        // Some codes map to country locales (FRANCE, GERMANY) and others to a bare language;
        // unknown "xx" and upper-case "EN" fall back to the current locale, so matching is
        // case-sensitive.
        Object[][] table = {{"zh", Locale.SIMPLIFIED_CHINESE}, {"zh-hant", Locale.TRADITIONAL_CHINESE},
                {"en", Locale.ENGLISH}, {"ko", Locale.KOREAN}, {"ja", Locale.JAPANESE},
                {"fr", Locale.FRANCE}, {"es", new Locale("es")}, {"pt", new Locale("pt")},
                {"in", new Locale("in")}, {"ru", new Locale("ru")}, {"de", Locale.GERMANY},
                {"it", Locale.ITALIAN}, {"ar", new Locale("ar")}, {"tr", new Locale("tr")},
                {"xx", current(app)}, {"EN", current(app)}};
        for (Object[] row : table) {
            assertEquals((String) row[0], row[1], LocaleUtils.getLanguageLocale(app, (String) row[0]));
        }
        String language = current(app).getLanguage();
        // Only a non-empty code that differs from the current language needs an update.
        assertFalse(LocaleUtils.needUpdateLocale(app, language));
        assertTrue(LocaleUtils.needUpdateLocale(app, language + "-x"));
        assertFalse(LocaleUtils.needUpdateLocale(app, ""));
        // Two updates in a row leave the last one applied.
        LocaleUtils.updateLocale(app, "zh-hant");
        LocaleUtils.updateLocale(app, "zh");
        assertEquals(Locale.SIMPLIFIED_CHINESE, current(app));
    }

    @Test
    public void setAppChaneseSetsChineseWithoutSavingIt() {
        // The app configuration gets zh-CN while the JVM default gets plain zh, and no language
        // preference is saved.
        LocaleUtils.setAppChanese(app);
        assertEquals(Locale.SIMPLIFIED_CHINESE, current(app));
        assertEquals(new Locale("zh"), Locale.getDefault());
        assertEquals("", HeSharedPreferences.getString(app, LocaleUtils.LOCALE_LANGUAGE));
    }
}
