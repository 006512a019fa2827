package org.eu.adapt.tester.functionality;

/**
 * CheckFailureException is thrown whenever a check fails.
 */
public class CheckFailureException extends RuntimeException
{
}
