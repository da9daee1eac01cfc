/*
 * Checks that GalbedexControl and TopotekControl write identical text frames for the same record,
 * zoom and gimbal actions, and that GalbedexC12VideoFragment's gimbal stick sends a speed command
 * that drops to zero at the centre. RecordingPipeline takes the place of the link: it returns
 * connected and keeps each written frame as a string, in order. channelTo builds a PipelineChannel
 * and replaces its pipeline with the recording one, so every write from the controls lands in that
 * list and the tests compare the list with the expected frames.
 */
package org.britevel.android.fragments.video.galbedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.camera.PipelineChannel;

import com.galbedex.rcsdk.common.GimbalMoveMode;
import com.galbedex.rcsdk.common.pipeline.Pipeline;
import com.galbedex.rcsdk.common.pipeline.PipelineType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.britevel.android.enums.SelectCameraEnum;
import org.britevel.android.fragments.video.topotek.TopotekControl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video pages' camera controls: record, zoom and gimbal keys go out as #TP frames with their byte-sum checksum. */
@RunWith(RobolectricTestRunner.class)
public class GalbedexControlTest {
    static final class RecordingPipeline extends Pipeline {
        /**
         * Frames are kept in write order, so the assertions also check the order of commands.
         */
        final List<String> written = new ArrayList<>();

        @Override public PipelineType getPipelineType() { return PipelineType.TCP; }
        /**
         * Always returns true, so writing never depends on a live connection.
         */
        @Override public boolean isConnected() { return true; }
        @Override public void writeData(byte[] data) { written.add(new String(data, StandardCharsets.UTF_8)); }
    }

    private static PipelineChannel channelTo(Pipeline pipeline) {
        PipelineChannel channel = new PipelineChannel("127.0.0.1", 5000, PipelineType.TCP);
        // The pipeline field is overwritten after construction, so the channel writes into the
        // given pipeline.
        channel.pipeline = pipeline;
        return channel;
    }

    @Test
    public void videoPageCommandsReachTheCameraFramed() {
        RecordingPipeline link = new RecordingPipeline();
        GalbedexControl control = new GalbedexControl();
        control.setConnection(channelTo(link));

        control.recordVideo(GalbedexControl.RecordVideo.START, null);
        control.zoom(GalbedexControl.ZOOM.IN);
        control.pressKey(GalbedexControl.AKey.MID);

        // The expected list is the whole output, so any extra or missing frame fails the test, not
        // only a wrong one.
        assertEquals(Arrays.asList("#TPUD2wREC0144", "#TPUM2wZMC015D", "#TPUG2wPTZ056F"), link.written);
    }

    @Test
    public void topotekPagesSendTheSameFrames() {
        RecordingPipeline link = new RecordingPipeline();
        TopotekControl control = new TopotekControl();
        control.setConnection(channelTo(link));

        control.record(TopotekControl.RecordVideo.START);
        control.zoom(TopotekControl.ZOOM.IN);
        control.move(TopotekControl.PTZ.BACK_MID);

        // The same three frames as the Galbedex test, for the equivalent Topotek record, zoom and
        // gimbal-centre calls.
        assertEquals(Arrays.asList("#TPUD2wREC0144", "#TPUM2wZMC015D", "#TPUG2wPTZ056F"), link.written);
    }

    /** The page's gimbal stick in proportional mode: let go back to the centre, the gimbal is told to stop (speed 0). */
    @Test
    public void gimbalStopsWhenTheStickReturnsToTheCentre() {
        RecordingPipeline link = new RecordingPipeline();
        GalbedexControl control = new GalbedexControl();
        control.setConnection(channelTo(link));
        GalbedexC12VideoFragment page = GalbedexC12VideoFragment.Companion.newInstance(SelectCameraEnum.GALBEDEX_C12VL.getType());
        // The test's control is injected into the page, so the page's gimbal frames are recorded.
        page.galbedexControl = control;
        page.gimbalMoveMode = GimbalMoveMode.ACCELERATE_SPEED;

        page.controlGimbal(90f, 80f);
        // Only the frame's prefix is checked, and the message prints all frames written so far if
        // it fails.
        assertTrue(link.written.toString(), link.written.get(link.written.size() - 1).startsWith("#TPUG2wGSP02"));
        // Stick deflection (0, 0) is the centre position.
        page.controlGimbal(0f, 0f);

        assertTrue(link.written.toString(), link.written.get(link.written.size() - 1).startsWith("#TPUG2wGSP00"));
    }
}
