// Stand-in for Afinal's FinalDb (net.tsz.afinal), which no registry serves. The tree names it
// only as the type of a field it never uses, so it has no members.
package net.tsz.afinal;

public class FinalDb {
}
