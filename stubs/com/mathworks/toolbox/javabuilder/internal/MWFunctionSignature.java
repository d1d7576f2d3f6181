// Stand-in for the MATLAB Runtime's Java API.
package com.mathworks.toolbox.javabuilder.internal;

/** Keeps the function's name: Octave itself refuses too many inputs or outputs. */
public class MWFunctionSignature
{
    public final String name;

    public MWFunctionSignature(int maxOutputs, boolean hasVarargout, String name,
                               int maxInputs, boolean takesVarargs)
    {
        this.name = name;
    }
}
