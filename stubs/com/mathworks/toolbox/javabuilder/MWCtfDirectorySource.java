// Stand-in for the MATLAB Runtime's Java API.
package com.mathworks.toolbox.javabuilder;

import java.io.*;

/** The archive is in the given folder. */
public class MWCtfDirectorySource implements MWCtfSource
{
    private final String fFolder;

    public MWCtfDirectorySource(String folder)
    {
        fFolder = folder;
    }

    public InputStream open(String componentName) throws IOException
    {
        File file = new File(fFolder, componentName + ".ctf");
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
