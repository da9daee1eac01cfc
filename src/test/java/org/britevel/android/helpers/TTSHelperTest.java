package org.britevel.android.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import androidx.startup.InitializationProvider;

import org.britevel.android.activities.FlightActivity;
import org.britevel.services.android.impl.api.BriteVelService;
import org.britevel.services.android.impl.core.enums.TTSMessageEnum;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

import app.core.AppController;

/**
 * Status announcements: the flight screen starts the speech engine; once the engine reports ready
 * (on a phone with a TTS engine that speaks the phone's language), a status the app announces is
 * spoken by that engine.
 */
@RunWith(RobolectricTestRunner.class)
public class TTSHelperTest {

    @Test
    public void flightScreenSpeaksAnnouncedStatus() {
        Application app = RuntimeEnvironment.getApplication();
        // the phone: one installed TTS engine, the default one, with the phone's language
        ComponentName engine = new ComponentName("com.google.android.tts", "com.google.android.tts.service.GoogleTTSService");
        // One engine service answering the TTS_SERVICE intent with the DEFAULT category, so the
        // speech engine finds an installed engine.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addServiceIfNotPresent(engine);
        IntentFilter filter = new IntentFilter("android.intent.action.TTS_SERVICE");
        filter.addCategory("android.intent.category.DEFAULT");
        pm.addIntentFilterForService(engine, filter);
        // That engine is the default synthesizer.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.TTS_DEFAULT_SYNTH, engine.getPackageName());
        // The phone's language is available, so the helper can set it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());

        // the manifest's providers, as Android creates them at process start
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // A fresh app controller for the service built below.
        AppController.instance = null;
        BriteVelService drone = Robolectric.buildService(BriteVelService.class).create().get();
        // Binding the drone service reaches this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BriteVelService.class), drone.onBind(null));
        org.britevel.android.AppRun.addressesOnThisMachine();
        Robolectric.buildActivity(FlightActivity.class).setup();
        // The flight screen created the speaker; its engine is reported ready by calling the
        // registered init listener.
        TextToSpeech tts = TTSHelper.speaker.tts;
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        TTSHelper.instance.speakMessage(TTSMessageEnum.MESSAGE_ARMED);
        // Runs work the announcement posted to the main looper before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("Armed", shadowOf(TTSHelper.speaker.tts).getLastSpokenText());
    }
}
