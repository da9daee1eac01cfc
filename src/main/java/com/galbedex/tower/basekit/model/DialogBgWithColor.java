package com.galbedex.tower.basekit.model;

/**
 * Marks a screen whose yes/no dialogs are drawn on the coloured background rather than the plain
 * one (the dialogs check their host with instanceof).
 */
public interface DialogBgWithColor {
}
