package com.galbedex.fpvlibrary.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base of the data beans: serializable, so a bean can be stored as a preference or passed in an
 * Intent.
 */
public class BaseBean implements Serializable {

    /**
     * A deep copy through a serialization round trip; beans with their own notion of a copy
     * override it.
     */
    public BaseBean copy() {
        // Every object reachable from this bean must be Serializable. Otherwise writeObject fails
        // and the caller gets an IllegalStateException. The copy shares no objects with the
        // original.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(this);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                // The cast holds because the stream holds exactly the object just written.
                return (BaseBean) in.readObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
