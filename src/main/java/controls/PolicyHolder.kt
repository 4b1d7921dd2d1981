package controls

/** What the delegate of role 6 holds: nothing is read from it. */
class PolicyHolder
