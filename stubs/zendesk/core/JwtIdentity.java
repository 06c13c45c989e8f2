/*
 * Stand-in for Zendesk Core SDK's JwtIdentity (zendesk.core), which no registry here serves: an
 * identity proven by a JWT.
 */
package zendesk.core;

public class JwtIdentity implements Identity {
}
