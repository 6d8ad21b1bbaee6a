package io.branch.indexing;

/**
 * Stand-in for the content a Branch link opens.
 */
public class BranchUniversalObject {
}
