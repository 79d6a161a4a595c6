package com.adobe.fre;

/**
 * Stand-in for the AIR runtime's FREExtension: the class that the runtime loads to start an
 * extension.
 */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
