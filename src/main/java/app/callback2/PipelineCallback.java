/*
 * Reacts to an SDK completion result according to the id given at construction. Ids 0 and 1
 * forward it to a held CompletionCallback, and id 2 connects a G12Connection's pipeline through
 * PipelineManager. Any other id reports an AI tracking switch outcome to a video fragment. Id 2 is
 * the step CallbackDispatcher chains after it writes an air link key.
 */
package app.callback2;

import com.galbedex.rcsdk.PipelineManager;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.tower.basekit.utils.LogUtils;

import app.link.G12Connection;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

public final class PipelineCallback implements CompletionCallback {
    public final Object callback;
    public final int id;

    public PipelineCallback(Object callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException it) {
        switch (this.id) {
            case 0:
            case 1:
                // The SDK's posted result steps (its renamed connection holder is not in the
                // tree): the result goes on to the callback they carry.
                if (this.callback != null) {
                    ((CompletionCallback) this.callback).onResult(it);
                }
                break;
            case 2:
                G12Connection connection = (G12Connection) this.callback;
                // The result is ignored here: the pipeline is connected on success or failure. A
                // connection whose pipeline is still null is left alone.
                Pipeline pipeline = connection.pipeline;
                if (pipeline != null) {
                    PipelineManager.INSTANCE.connectPipeline(pipeline);
                    break;
                }
                break;
            default:
                GalbedexC12VideoFragment fragment = (GalbedexC12VideoFragment) this.callback;
                LogUtils logUtils = LogUtils.INSTANCE;
                logUtils.test("cxc-0-setAITrackEnable-it= " + it);
                // A null exception counts as success. The first argument to the fragment is false
                // either way, and the second carries the outcome, so a failure calls
                // onAiSwitchResult(false, false).
                if (it == null) {
                    logUtils.test("cxc-setAITrackEnable-succeed");
                    fragment.onAiSwitchResult(false, true);
                    break;
                } else {
                    logUtils.test("cxc-setAITrackEnable-failed");
                    fragment.onAiSwitchResult(false, false);
                    break;
                }
        }
    }
}
