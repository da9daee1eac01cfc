/*
 * Cycles the thermal camera to the next colour palette. The SDK reports the current palette to
 * onSuccess, which picks the following enum value and sends it through the video control's
 * payload. The optional caller callback receives either the query failure directly or, through
 * ColorBoardCallback, the result of the set.
 */
package app.camera;

import com.galbedex.fpvplayer.MyLogger;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.CommonPayload;
import com.galbedex.rcsdk.common.payload.ThermalPalette;

import text.TextBuilder;

import app.callback2.ColorBoardCallback;

public final class ThermalPaletteCallback2 implements CompletionCallbackWith {
 public final GalbedexVideoControl control;
 /**
  * May be null. On failure it is skipped, and on success it is handed to ColorBoardCallback
  * unchanged.
  */
 public final CompletionCallback callback;

 public ThermalPaletteCallback2(GalbedexVideoControl control, CompletionCallback callback) {
  this.control = control;
  this.callback = callback;
 }

 @Override
 public void onFailure(SkyException e) {
  MyLogger.kLog().e("\u83b7\u53d6\u8c03\u8272\u677f\u5931\u8d25\uff1a" + e);
  CompletionCallback callback = this.callback;
  if (callback != null) {
   callback.onResult(e);
  }
 }

 @Override
 public void onSuccess(Object o) {
  ThermalPalette palette = (ThermalPalette) o;
  MyLogger.kLog().e("\u83b7\u53d6\u5230\u5f53\u524d\u8c03\u8272\u677f\uff1a" + palette);
  ThermalPalette[] palettes = ThermalPalette.values();
  int i = 0;
  // If the current palette matches no value, next stays 1. The code needs at least two enum values
  // for palettes[1] to exist.
  int next = 1;
  // Pick the palette after the current one, wrapping around to index 1
  for (ThermalPalette candidate : palettes) {
   // i is incremented before the comparison, so it holds the index after the match. With four
   // values and the current palette at index 1, i is 2 and next is 2. With the current palette at
   // index 3, i is 4, which is at least 4, so next is 1 and index 0 is never chosen.
   i++;
   if (palette == candidate) {
    if (i >= palettes.length) {
     next = 1;
    } else {
     next = i;
    }
   }
  }
  MyLogger.kLog()
    .e(TextBuilder.create("\u83b7\u53d6\u5230\u4e0b\u4e2a\u8c03\u8272\u677f\uff1a").append(palettes[next]).append(' ')
    .append(next).toString());
  CommonPayload payload = control.getPayload();
  // Without a payload nothing is set, and the callback is not called on this path.
  if (payload != null) {
   ThermalPalette nextPalette = palettes[next];
   CompletionCallback callback = this.callback;
   payload.setThermalPalette(nextPalette, new ColorBoardCallback(callback, 4));
  }
 }
}
