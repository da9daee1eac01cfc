// Stand-in for RxPermissions 0.12's Permission (com.github.tbruyelle:rxpermissions, served only by
// JitPack): one permission's name and whether it was granted.
package com.tbruyelle.rxpermissions3;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
