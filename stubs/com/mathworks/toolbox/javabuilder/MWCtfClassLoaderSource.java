// Stand-in for the MATLAB Runtime's Java API.
package com.mathworks.toolbox.javabuilder;

/** The archive is a resource beside the given class. */
public class MWCtfClassLoaderSource implements MWCtfSource
{
    private final Class<?> fClass;

    public MWCtfClassLoaderSource(Class<?> c)
    {
        fClass = c;
    }

    public java.io.InputStream open(String componentName)
    {
        return fClass.getResourceAsStream(componentName + ".ctf");
    }
}
