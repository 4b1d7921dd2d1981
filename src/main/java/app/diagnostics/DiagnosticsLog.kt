package app.diagnostics

/** The diagnostics log of TorveRel. */
object DiagnosticsLog {
    const val TAG = "TorveRelDiagMon"
}
