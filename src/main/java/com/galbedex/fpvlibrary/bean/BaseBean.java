package com.galbedex.fpvlibrary.bean;

import java.io.Serializable;

/**
 * Base of the data beans: serializable, so a bean can be stored as a preference or passed in an
 * Intent.
 */
public class BaseBean implements Serializable {
}
