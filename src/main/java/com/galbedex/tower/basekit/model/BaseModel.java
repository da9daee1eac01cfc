package com.galbedex.tower.basekit.model;

import java.io.Serializable;

/** Base of the app's plain data models. */
public class BaseModel implements Serializable {
    /**
     * Fixed so serialized models stay readable when fields are added.
     */
    private static final long serialVersionUID = 1L;
}
