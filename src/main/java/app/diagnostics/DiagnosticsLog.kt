package app.diagnostics

/** The diagnostics log of the kids home. */
object DiagnosticsLog {
    const val TAG = "TorveRelDiagMon"
}
