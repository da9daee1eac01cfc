/*
 * Shows a debug summary of a received command on the video fragment's testInfoTextView: the
 * command code, a count, a binary string, and four areas, each with an x,y pair and a yaw. The
 * constructor captures every value when the task is created, so run() only formats and displays
 * them. If the text view is null, the values are checked but nothing is shown.
 */
package app.camera;

import android.widget.TextView;

import org.britevel.android.fragments.video.galbedex.GalbedexC12VideoFragment;

import text.TextBuilder;


public final class CommandTextRunnable implements Runnable {
    public final GalbedexC12VideoFragment fragment;
    public final int cmd;
    public final int num;
    /**
     * Printed as-is after the num value and must not be null.
     */
    public final String binaryString;
    public final int area1X;
    public final int area1Y;
    public final int yaw1;
    public final int area2X;
    public final int area2Y;
    public final int yaw2;
    public final int area3X;
    public final int area3Y;
    public final int yaw3;
    public final int area4X;
    public final int area4Y;
    public final int yaw4;

    @Override
    public final void run() {
        GalbedexC12VideoFragment fragment = this.fragment;
        int cmd = this.cmd;
        int num = this.num;
        String binaryString = this.binaryString;
        int area1X = this.area1X;
        int area1Y = this.area1Y;
        int yaw1 = this.yaw1;
        int area2X = this.area2X;
        int area2Y = this.area2Y;
        int yaw2 = this.yaw2;
        int area3X = this.area3X;
        int area3Y = this.area3Y;
        int yaw3 = this.yaw3;
        int area4X = this.area4X;
        int area4Y = this.area4Y;
        int yaw4 = this.yaw4;
        // Both checks run before the view lookup, so a null fragment or string throws even when no
        // text view exists.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binaryString, "$binaryString");
        TextView debugText = fragment.testInfoTextView;
        if (debugText != null) {
            // The literal separators such as "\narea1_xy:" start each area on its own line after
            // the cmd, num and binary-string header.
            StringBuilder builder = TextBuilder.newBuilder("cmd:", cmd, "  num:", num, "  ");
            builder.append(binaryString);
            builder.append("\narea1_xy:");
            builder.append(area1X);
            builder.append(',');
            TextBuilder.appendValues(builder, area1Y, "  yaw1:", yaw1, "\narea2_xy:");
            // Area 2 is written with direct appends, so for x 40, y 50 and yaw 7 its line ends as
            // 40,50  yaw2:7.
            builder.append(area2X);
            builder.append(',');
            builder.append(area2Y);
            builder.append("  yaw2:");
            builder.append(yaw2);
            builder.append("\narea3_xy:");
            builder.append(area3X);
            builder.append(',');
            TextBuilder.appendValues(builder, area3Y, "  yaw3:", yaw3, "\narea4_xy:");
            // The last chain adds area 4 and sets the finished text in one call.
            debugText.setText(builder.append(area4X).append(',').append(area4Y).append("  yaw4:").append(yaw4).toString());
        }
    }

    /**
     * Arguments follow the printed order, with x, y and then yaw for each area.
     */
    public CommandTextRunnable(
        GalbedexC12VideoFragment f, int cmd, int num, String bin,
        int a1x, int a1y, int y1, int a2x, int a2y, int y2,
        int a3x, int a3y, int y3, int a4x, int a4y, int y4
    ) {
        this.fragment = f;
        this.cmd = cmd;
        this.num = num;
        this.binaryString = bin;
        this.area1X = a1x;
        this.area1Y = a1y;
        this.yaw1 = y1;
        this.area2X = a2x;
        this.area2Y = a2y;
        this.yaw2 = y2;
        this.area3X = a3x;
        this.area3Y = a3y;
        this.yaw3 = y3;
        this.area4X = a4x;
        this.area4Y = a4y;
        this.yaw4 = y4;
    }
}
