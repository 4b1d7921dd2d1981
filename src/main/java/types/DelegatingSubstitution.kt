package types

/** A substitution that hands every lookup to [substitution]; [kind] names the caller. */
class DelegatingSubstitution(val substitution: TypeSubstitution, val kind: Int) : TypeSubstitution
