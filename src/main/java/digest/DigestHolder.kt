package digest

import java.security.MessageDigest

/** A message digest that cache keys are hashed with. */
class DigestHolder(val digest: MessageDigest)
