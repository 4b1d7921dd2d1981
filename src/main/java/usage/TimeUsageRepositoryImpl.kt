package usage

/** The repository of the screen time used per day, over its access object. */
class TimeUsageRepositoryImpl(@JvmField val dao: TimeUsageDaoImpl)
