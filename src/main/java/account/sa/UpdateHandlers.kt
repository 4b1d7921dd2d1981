package account.sa

import install.UpdateState

/** Told of a new state of the update check. */
typealias ClickHandler = (UpdateState) -> Unit

/** Runs when the account check succeeds: the update check starts. */
typealias ResultHandler = () -> Unit
