package com.quasavio.ejb.recommendations;

/**
 * The recommendation is no longer open for approval or decline.
 */
public class ObsoleteRecommendationException extends Exception
{
    public ObsoleteRecommendationException(int recommendationId)
    {
        super("The recommendation " + recommendationId + " is obsolete");
    }
}
