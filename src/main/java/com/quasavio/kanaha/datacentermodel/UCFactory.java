package com.quasavio.kanaha.datacentermodel;

/**
 * Creates the use cases of the data center model.
 */
public class UCFactory
{
    public static CommonUC newCommonUC()
    {
        return new CommonUC();
    }

    public static DeploymentEngineUC newDeploymentEngineUC()
    {
        return new DeploymentEngineUC();
    }
}
