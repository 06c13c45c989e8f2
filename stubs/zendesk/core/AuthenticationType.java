/*
 * Stand-in for Zendesk Core SDK's AuthenticationType (zendesk.core), which no registry here
 * serves: the kinds of authentication that AuthenticationLoggerHelper tells apart.
 */
package zendesk.core;

public enum AuthenticationType {
    ANONYMOUS,
    JWT
}
