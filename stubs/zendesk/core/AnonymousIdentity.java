/*
 * Stand-in for Zendesk Core SDK's AnonymousIdentity (zendesk.core), which no registry here serves:
 * an identity without a user.
 */
package zendesk.core;

public class AnonymousIdentity implements Identity {
}
