package garririo.dberror

/** Its simple name is the log tag of the database error reports. */
class DatabaseLogTag
