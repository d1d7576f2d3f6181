package evlerix;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * Factory class that instantiates and configures an
 * {@link com.mathworks.toolbox.javabuilder.internal.MWMCR}
 */
public class EvlerixMCRFactory
{
    // Name of CTF archive (without .ctf extension)
    private static final String sComponentName = "evlerix";

    // ID for CTF archive
    private static final String sComponentId =
          "detectbrainh_187905399F945C8141BAC32F5B45D613";

    /**
     * Used whenever no options are given, and as the fallback CTF source when given options lack
     * one.
     */
    private static final MWComponentOptions sDefaultComponentOptions =
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE,
            new MWCtfClassLoaderSource(EvlerixMCRFactory.class)
        );

    /**
     * Holds only static members, so the private constructor blocks instantiation.
     */
    private EvlerixMCRFactory()
    {
        // Never called.
    }

    /**
     * @param componentOptions Options specific to the component.
     * @return An instance of the component
     * @throws MWException An error has occurred during the function call.
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // Options without a CTF source fall back to the class-loader source. The source is set on
        // a copy, so the caller's object is not modified.
        if (null == componentOptions.getCtfSource()) {
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // Name and id select which CTF archive the runtime loads.
        return MWMCR.newInstance(
            componentOptions,
            EvlerixMCRFactory.class,
            sComponentName,
            sComponentId,
            new int[]{9,3,0}
        );
    }

    /**
     * @return An instance of the component
     * @throws MWException An error has occurred during the function call.
     */
    public static MWMCR newInstance() throws MWException
    {
        return newInstance(sDefaultComponentOptions);
    }
}
