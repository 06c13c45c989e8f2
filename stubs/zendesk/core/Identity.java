/*
 * Stand-in for Zendesk Core SDK's Identity (zendesk.core), which no registry here serves: the
 * user's identity, anonymous or JWT.
 */
package zendesk.core;

public interface Identity {
}
