package com.adobe.fre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AIR runtime's FREArray: an ActionScript Array or Vector of FREObjects.
 */
public class FREArray extends FREObject {
    private final List<FREObject> elements;

    private FREArray(List<FREObject> elements) {
        super(elements);
        this.elements = elements;
    }

    /**
     * A Vector of the given class with numElements empty slots. The stand-in keeps neither the
     * element type nor the fixed flag.
     */
    public static FREArray newArray(String classname, int numElements, boolean fixed) {
        return new FREArray(new ArrayList<>(Collections.nCopies(numElements, (FREObject) null)));
    }

    public long getLength() {
        return elements.size();
    }

    public FREObject getObjectAt(long index) {
        return elements.get((int) index);
    }

    public void setObjectAt(long index, FREObject value) {
        elements.set((int) index, value);
    }
}
