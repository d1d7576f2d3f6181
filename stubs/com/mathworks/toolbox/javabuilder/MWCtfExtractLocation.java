// Stand-in for the MATLAB Runtime's Java API.
package com.mathworks.toolbox.javabuilder;

/** The folder the archive is extracted into; for EXTRACT_TO_CACHE a per-user cache folder. */
public class MWCtfExtractLocation
{
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(null);

    public final String folder;

    public MWCtfExtractLocation(String folder)
    {
        this.folder = folder;
    }
}
