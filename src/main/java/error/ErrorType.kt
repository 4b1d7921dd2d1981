package error

/** Why a custom data apply failed. */
enum class ErrorType {
    JSON_PARSING_FAIL,
    JSON_PARSING_FAIL_READ_INVALID_JSON_FILE,
    JSON_PARSING_FAIL_MALFORMED_JSON_FILE,
    INVALID_DATA,
}
