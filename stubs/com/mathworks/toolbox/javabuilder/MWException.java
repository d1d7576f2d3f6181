// Stand-in for the MATLAB Runtime's Java API.
package com.mathworks.toolbox.javabuilder;

public class MWException extends java.rmi.RemoteException
{
    public MWException(String message)
    {
        super(message);
    }
}
