// Stand-in for the MATLAB Runtime's Java API.
package com.mathworks.toolbox.javabuilder;

/** Where the archive <componentName>.ctf is read from; open gives null when it is missing. */
public interface MWCtfSource
{
    java.io.InputStream open(String componentName) throws java.io.IOException;
}
