/*
 * Lists every TTSMessageEnum entry in a RecyclerView and speaks messages through an Android
 * TextToSpeech engine. onCreate builds the list and starts the engine with this activity as its
 * init listener. The engine later calls onInit, which picks a usable language, may open the
 * voice-data installer, and on success speaks the connected message through speakMessage. The tts
 * field is the shared state: it is null before onCreate, and onInit or onDestroy set it back to
 * null after shutting the engine down, so every speaking path checks it first.
 */
package org.britevel.android.activities.sound;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbedex.fly.R;
import com.galbedex.tower.basekit.utils.common.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import java.util.Arrays;

import org.britevel.android.ui.adapter.SoundTestAdapter;
import org.britevel.services.android.impl.core.enums.TTSMessageEnum;

import logging.ErrorLogger;

import ae.SpeakListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.dialog2.AutoConfigCheckedListener;

public final class SoundTestActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Static holder with no members; its constructor ignores the marker argument.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    /**
     * Set in onCreate from R.id.recycler_view; it stays null if the layout lacks that ID, and the
     * null checks in onCreate allow for that.
     */
    public RecyclerView recyclerView;

    /**
     * Created in onCreate; null before that and after a failed language setup or onDestroy, so
     * every use must check it.
     */
    public TextToSpeech tts;

    public SoundTestActivity() {
        new AtomicBoolean(false);
        // Created once here and reused by speakMessage for every utterance instead of being
        // allocated per call.
        this.utteranceParams = new HashMap<>();
    }

    /**
     * Resolves the message's string resource and queues it for speech; does nothing while tts is
     * null, for example after a language failure or after shutdown.
     */
    public final void speakMessage(TTSMessageEnum message) {
        String msg = getString(message.getMessageRes());
        // Throws if getString returned null, before any speech is attempted.
        Intrinsics.checkNotNullExpressionValue(msg, "getString(message.messageRes)");

        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            // Cleared on each call so nothing from an earlier call carries over; the map is always
            // sent empty.
            this.utteranceParams.clear();

            TextToSpeech ts = this.tts;
            Intrinsics.checkNotNull(ts);
            // Queue mode 1 is TextToSpeech.QUEUE_ADD, so the new text plays after anything already
            // queued instead of cutting it off.
            ts.speak(msg, 1, this.utteranceParams);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sound_test);

        // The engine reports readiness only through onInit; until then tts is non-null but no
        // language has been chosen.
        this.tts = new TextToSpeech(this, this);
        Switch isChinaSwitch = findViewById(R.id.swISChina);
        // The listener is attached only when the layout contains swISChina.
        if (isChinaSwitch != null) {
            isChinaSwitch.setOnCheckedChangeListener(AutoConfigCheckedListener.soundTest);
        }

        this.recyclerView = findViewById(R.id.recycler_view);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        }

        // Copies every TTSMessageEnum constant in declaration order, so the list has one row per
        // message.
        ArrayList arrayList = new ArrayList();
        TTSMessageEnum[] values = TTSMessageEnum.values();
        Intrinsics.checkNotNullParameter(values, "elements");
        arrayList.addAll(Arrays.asList(values));

        SoundTestAdapter soundTestAdapter = new SoundTestAdapter(arrayList);
        soundTestAdapter.listener = new SpeakListener(this);
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 != null) {
            recyclerView3.setAdapter(soundTestAdapter);
        }
    }

    @Override
    public void onInit(int status) {
        // Returns early when the engine was already released, for example when onDestroy ran
        // before the engine finished starting.
        if (this.tts == null) {
            return;
        }
        // Any status other than SUCCESS means the engine did not start.
        if (status == TextToSpeech.SUCCESS) {
            TextToSpeech textToSpeech = this.tts;
            Intrinsics.checkNotNull(textToSpeech);
            Locale defaultLanguage = textToSpeech.getDefaultLanguage();
            boolean languageUsable = false;
            // A null default language leaves languageUsable false and forces the fallback below.
            if (defaultLanguage != null) {
                TextToSpeech textToSpeech2 = this.tts;
                Intrinsics.checkNotNull(textToSpeech2);
                // Missing voice data (LANG_MISSING_DATA) still counts as usable here and is
                // handled by the install prompt below.
                languageUsable = textToSpeech2.isLanguageAvailable(defaultLanguage) != TextToSpeech.LANG_NOT_SUPPORTED;
            }
            if (!languageUsable) {
                // Fall back to US English, or the first language the engine offers
                defaultLanguage = Locale.US;
                try {
                    TextToSpeech textToSpeech3 = this.tts;
                    Intrinsics.checkNotNull(textToSpeech3);
                    Set<Locale> availableLanguages = textToSpeech3.getAvailableLanguages();
                    // Example: default de_DE is not supported, the engine offers only fr_FR and
                    // reports US as not supported, so fr_FR is chosen. If US is supported or the
                    // set is empty, US stays.
                    if (availableLanguages != null && !availableLanguages.isEmpty()
                            && textToSpeech3.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_NOT_SUPPORTED) {
                        // Takes the first element in the set's iteration order; copying into a
                        // list keeps that order.
                        defaultLanguage = new ArrayList<>(availableLanguages).get(0);
                    }
                } catch (NullPointerException e3) {
                    // On this failure defaultLanguage remains Locale.US.
                    ErrorLogger.logger.error(e3, "Unable to retrieve available languages.", new Object[0]);
                }
            }
            TextToSpeech textToSpeech4 = this.tts;
            Intrinsics.checkNotNull(textToSpeech4);
            // Missing voice data sends the user to install it.
            if (textToSpeech4.isLanguageAvailable(defaultLanguage) == TextToSpeech.LANG_MISSING_DATA) {
                // Launching the installer does not stop this method; setLanguage still runs with
                // the same language right after.
                startActivity(new Intent("android.speech.tts.engine.INSTALL_TTS_DATA").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            TextToSpeech textToSpeech5 = this.tts;
            Intrinsics.checkNotNull(textToSpeech5);
            int language = textToSpeech5.setLanguage(defaultLanguage);
            // Either result shuts the engine down and nulls tts, so speakMessage and any later
            // callback do nothing.
            if (language == TextToSpeech.LANG_NOT_SUPPORTED || language == TextToSpeech.LANG_MISSING_DATA) {
                TextToSpeech textToSpeech6 = this.tts;
                Intrinsics.checkNotNull(textToSpeech6);
                textToSpeech6.shutdown();
                this.tts = null;
                Log.e(this.tag, "TTS Language data is not available.");
                ToastShow.INSTANCE.showLongMsg(R.string.toast_error_tts_lang);
            }
            // Reached with a non-null tts only when setLanguage returned neither failure code.
            if (this.tts != null) {
                speakMessage(TTSMessageEnum.MESSAGE_CONNECTED);
            }
        } else {
            // Unlike the language failure path, tts is kept here; onDestroy releases it.
            Log.e(this.tag, "TextToSpeech initialization failed.");
            ToastShow.INSTANCE.showLongMsg(R.string.warn_tts_accessibility);
        }
    }

    @Override
    public void onDestroy() {
        // stop drops queued utterances before shutdown releases the engine; nulling the field
        // makes a late onInit return early.
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            this.tts = null;
        }
        super.onDestroy();
    }

    /**
     * Log tag for both error messages in onInit.
     */
    public final String tag = "SoundTestActivity";

    public final HashMap<String, String> utteranceParams;
}
