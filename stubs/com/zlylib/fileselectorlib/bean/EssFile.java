// Stand-in for com.zlylib FileSelector (not on Maven Central): a file the picker returns.
package com.zlylib.fileselectorlib.bean;

import java.io.File;
import java.io.Serializable;

public class EssFile implements Serializable {
    private final String absolutePath;

    public EssFile(String path) {
        this.absolutePath = new File(path).getAbsolutePath();
    }

    public String getAbsolutePath() {
        return absolutePath;
    }
}
