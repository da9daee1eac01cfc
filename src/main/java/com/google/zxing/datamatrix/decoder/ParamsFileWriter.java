/*
 * Writes a list of drone parameters as text. save builds the file name inside the parameters
 * folder, write produces the file, and formatValue gives each value its shortest form.
 */
package com.google.zxing.datamatrix.decoder;

import com.galbedex.tower.basekit.utils.file.DirectoryPath;
import com.raltatix.services.android.lib.drone.property.DAParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's parameter-file writer (a project class under this package name). save(filename)
 * writes the parameters into the parameters folder as a ".param" text file: a "#NOTE:" line with
 * the date, then one "NAME,VALUE" line per parameter; filedialog.ParamsCallback reads it back.
 */
public class ParamsFileWriter {

    public final List<DAParameter> parameters;

    public ParamsFileWriter(List<DAParameter> parameters) {
        this.parameters = parameters;
    }

    /** Writes the file; the ".param" extension is added when the name lacks it. False if it failed. */
    public boolean save(String filename) {
        // For example, pitch becomes pitch.param, while pitch.param is kept as it is.
        String name = filename.endsWith(".param") ? filename : filename + ".param";
        return write(new File(DirectoryPath.getParametersPath(), name));
    }

    public boolean write(File file) {
        // try-with-resources closes the writer even on failure. Any exception, including one while
        // opening, is printed and gives false, and lines already written stay in the file.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // Local time of the device; Locale.US keeps the digits ASCII.
            out.write("#NOTE: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "\n");
            for (DAParameter p : parameters) {
                out.write(p.getName() + "," + formatValue(p.getValue()) + "\n");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Whole numbers without a fraction ("3"), others with up to 7 decimals ("0.1234567"). */
    public static String formatValue(double v) {
        // Whole values below 1e15 in magnitude go through long, so 3.0 gives 3 and -0.0 gives 0.
        // NaN, infinities and larger values take the formatted path.
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return String.valueOf((long) v);
        String s = String.format(Locale.US, "%.7f", v);
        // Trailing zeros are cut, then a bare point. 0.5 formats as 0.5000000 and ends as 0.5;
        // 2.00000001 rounds to 2.0000000, then 2., and ends as 2.
        s = s.replaceAll("0+$", "");
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }
}
