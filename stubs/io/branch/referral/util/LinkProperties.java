package io.branch.referral.util;

/**
 * Stand-in for a Branch link's properties.
 */
public class LinkProperties {
}
