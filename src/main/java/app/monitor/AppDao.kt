/*
 * Reads and deletes rows of an apps table through Room, and separately gathers annotated
 * constructor parameters into a shared name registry. Query methods bind arguments, walk the
 * cursor into AppEntry objects, and close the cursor and release the query in finally. Delete
 * methods run one compiled statement inside a transaction and return the affected row count. Which
 * feature works depends on the constructor: the DAO methods cast database to RoomDatabase, while
 * the parameter collectors cast factory to ObjectHolder and cache to ContactFragment, as the
 * Constructor-based constructor sets them. That constructor runs the collectors for every
 * annotated parameter before it returns.
 */
package app.monitor

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.sec.android.app.torverel.data.custom.database.CustomDatabase
import app.usage3.AppLauncher
import app.usage3.EntityInsertionBinder
import app.usage3.UpdateAdapter
import app.usage3.UsageHandler
import injection.ContactFragment
import injection.Environment2
import injection.InvalidAnnotationException
import injection.NamedParameter
import injection.ParameterValue
import injection.ValueGrid
import org.simpleframework.xml.Attribute as AttributeLabel
import org.simpleframework.xml.ElementArray as ElementArrayLabel
import org.simpleframework.xml.Element as ElementLabel
import org.simpleframework.xml.ElementList as ElementListLabel
import org.simpleframework.xml.ElementListUnion as ElementListUnionLabel
import org.simpleframework.xml.ElementMap as ElementMapLabel
import org.simpleframework.xml.ElementMapUnion as ElementMapUnionLabel
import org.simpleframework.xml.ElementUnion as ElementUnionLabel
import org.simpleframework.xml.Text as TextLabel
import app.torverel.local.ObjectHolder
import app.norbebex.MediaQueryStatement
import resolver.TypeResolver
import resolver.TypeSource
import java.lang.reflect.Constructor
import java.util.Collections

/**
 * Data access object for apps table.
 */
class AppDao {

    /**
     * Delete apps from database by package name.
     *
     * @param pkgList The package names of apps.
     * @return Number of deleted apps.
     */
    fun deleteAppsByPackage(pkgList: List<String?>): Int {
        // The cast holds when the instance was built from a CustomDatabase, which
        // Room.databaseBuilder in CustomDatabaseProvider builds as a RoomDatabase.
        // assertNotSuspendingTransaction is Room's check that throws when called from within a
        // suspending transaction.
        val db = database as RoomDatabase
        db.assertNotSuspendingTransaction()
        val builder = StringUtil.newStringBuilder()
        builder.append("DELETE FROM apps WHERE package_name IN (")
        // One "?" is appended per list entry, comma-separated, so three packages give "IN (?,?,?)"
        // bound at indices 1 to 3.
        StringUtil.appendPlaceholders(builder, pkgList.size)
        val statement: SupportSQLiteStatement = db.compileStatement(builder.append(")").toString())
        var argIndex = 1
        for (pkg in pkgList) {
            // A null entry is bound as SQL NULL, and package_name = NULL is never true in SQL, so
            // such an entry deletes nothing.
            if (pkg == null) {
                statement.bindNull(argIndex)
            } else {
                statement.bindString(argIndex, pkg)
            }
            argIndex++
        }
        // Binding finishes before the transaction begins. endTransaction in finally commits only
        // if setTransactionSuccessful was reached, so an exception from executeUpdateDelete rolls
        // the delete back and propagates to the caller.
        db.beginTransaction()
        try {
            val deleted = statement.executeUpdateDelete()
            db.setTransactionSuccessful()
            return deleted
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Delete apps for a kid from database by package name.
     *
     * @param kidId The kid ID.
     * @param pkgList The package names of apps.
     * @return Number of deleted apps.
     */
    fun deleteAppsForKid(kidId: Int, pkgList: List<String?>): Int {
        val db = database as RoomDatabase
        db.assertNotSuspendingTransaction()
        val builder = StringUtil.newStringBuilder()
        builder.append("DELETE FROM apps WHERE kid_id = ")
        builder.append("?")
        builder.append(" AND package_name IN (")
        // kid_id takes bind index 1, so package placeholders start at 2. For kidId 4 and two
        // packages the SQL ends "kid_id = ? AND package_name IN (?,?)" and is bound as 4, first
        // package, second package.
        StringUtil.appendPlaceholders(builder, pkgList.size)
        val statement: SupportSQLiteStatement = db.compileStatement(builder.append(")").toString())
        statement.bindLong(1, kidId.toLong())
        var argIndex = 2
        for (pkg in pkgList) {
            if (pkg == null) {
                statement.bindNull(argIndex)
            } else {
                statement.bindString(argIndex, pkg)
            }
            argIndex++
        }
        db.beginTransaction()
        try {
            val deleted = statement.executeUpdateDelete()
            db.setTransactionSuccessful()
            return deleted
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Get all apps from database.
     *
     * @return All apps of any kid.
     */
    fun getAllApps(): ArrayList<AppEntry> {
        // Rows come back highest _id first, so ids 3, 7, 5 are returned as 7, 5, 3. acquire takes
        // the query object from Room's shared pool, which is why release must run in the finally
        // block.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM apps ORDER BY _id DESC", 0)
        val db = database as RoomDatabase
        db.assertNotSuspendingTransaction()
        // The cursor is neither copied nor cancellable here, so it stays open until the finally
        // block closes it.
        val cursor: Cursor = DBUtil.query(db, query, false, null)
        try {
            // Column indices are resolved once before the loop. getColumnIndexOrThrow throws if
            // the result lacks a column, so a renamed column fails here before any row is read.
            val idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "package_name")
            val componentNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "component_name")
            val cellColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cell")
            val appTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_title")
            val iconNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "icon_name")
            val removableColumn = CursorUtil.getColumnIndexOrThrow(cursor, "removable")
            // The list is presized to the cursor's row count; an empty table returns an empty
            // list.
            val apps = ArrayList<AppEntry>(cursor.count)
            while (cursor.moveToNext()) {
                val entry = AppEntry()
                entry.rowId = cursor.getLong(idColumn)
                entry.kidId = cursor.getInt(kidIdColumn)
                val packageName: String? =
                    if (cursor.isNull(packageNameColumn)) null else cursor.getString(packageNameColumn)
                // package_name is treated as required: a NULL in that column throws
                // NullPointerException and aborts the whole read. component_name, app_title,
                // icon_name and removable simply stay null when NULL.
                entry.packageName = packageName!!
                entry.componentName =
                    if (cursor.isNull(componentNameColumn)) null else cursor.getString(componentNameColumn)
                entry.cell = cursor.getInt(cellColumn)
                entry.appTitle = if (cursor.isNull(appTitleColumn)) null else cursor.getString(appTitleColumn)
                entry.iconName = if (cursor.isNull(iconNameColumn)) null else cursor.getString(iconNameColumn)
                // removable is read as text, not as a number or boolean.
                entry.removable = if (cursor.isNull(removableColumn)) null else cursor.getString(removableColumn)
                apps.add(entry)
            }
            return apps
        } finally {
            // Close and release run on both normal return and exception; the released query must
            // not be used afterwards.
            cursor.close()
            query.release()
        }
    }

    /**
     * Get apps for a kid.
     *
     * @param kidId The kid ID of apps.
     * @return All apps of the kid.
     */
    fun getAppsForKid(kidId: Int): ArrayList<AppEntry> {
        // Uses the same row mapping as getAllApps. kidId is bound as a long at index 1, and a kid
        // with no rows yields an empty list.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM apps WHERE kid_id = ? ORDER BY _id DESC", 1)
        query.bindLong(1, kidId.toLong())
        val db = database as RoomDatabase
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(db, query, false, null)
        try {
            val idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "package_name")
            val componentNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "component_name")
            val cellColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cell")
            val appTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_title")
            val iconNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "icon_name")
            val removableColumn = CursorUtil.getColumnIndexOrThrow(cursor, "removable")
            val apps = ArrayList<AppEntry>(cursor.count)
            while (cursor.moveToNext()) {
                val entry = AppEntry()
                entry.rowId = cursor.getLong(idColumn)
                entry.kidId = cursor.getInt(kidIdColumn)
                val packageName: String? =
                    if (cursor.isNull(packageNameColumn)) null else cursor.getString(packageNameColumn)
                entry.packageName = packageName!!
                entry.componentName =
                    if (cursor.isNull(componentNameColumn)) null else cursor.getString(componentNameColumn)
                entry.cell = cursor.getInt(cellColumn)
                entry.appTitle = if (cursor.isNull(appTitleColumn)) null else cursor.getString(appTitleColumn)
                entry.iconName = if (cursor.isNull(iconNameColumn)) null else cursor.getString(iconNameColumn)
                entry.removable = if (cursor.isNull(removableColumn)) null else cursor.getString(removableColumn)
                apps.add(entry)
            }
            return apps
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Get matched apps for a kid.
     *
     * @param kidId The kid ID of apps.
     * @param pkgName The package name of apps.
     * @return The matched apps of the kid.
     */
    fun findApp(kidId: Int, pkgName: String?): ArrayList<AppEntry> {
        val db = database as RoomDatabase
        // LIMIT 1 keeps the result to at most one entry, even if several rows share the kid and
        // package.
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM apps WHERE kid_id = ? AND package_name = ? LIMIT 1",
            2
        )
        query.bindLong(1, kidId.toLong())
        // A null pkgName binds SQL NULL, which package_name = NULL never matches, so the result is
        // then empty.
        if (pkgName == null) {
            query.bindNull(2)
        } else {
            query.bindString(2, pkgName)
        }
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(db, query, false, null)
        try {
            val idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "package_name")
            val componentNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "component_name")
            val cellColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cell")
            val appTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_title")
            val iconNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "icon_name")
            val removableColumn = CursorUtil.getColumnIndexOrThrow(cursor, "removable")
            val apps = ArrayList<AppEntry>(cursor.count)
            while (cursor.moveToNext()) {
                val entry = AppEntry()
                entry.rowId = cursor.getLong(idColumn)
                entry.kidId = cursor.getInt(kidIdColumn)
                val packageName: String? =
                    if (cursor.isNull(packageNameColumn)) null else cursor.getString(packageNameColumn)
                entry.packageName = packageName!!
                entry.componentName =
                    if (cursor.isNull(componentNameColumn)) null else cursor.getString(componentNameColumn)
                entry.cell = cursor.getInt(cellColumn)
                entry.appTitle = if (cursor.isNull(appTitleColumn)) null else cursor.getString(appTitleColumn)
                entry.iconName = if (cursor.isNull(iconNameColumn)) null else cursor.getString(iconNameColumn)
                entry.removable = if (cursor.isNull(removableColumn)) null else cursor.getString(removableColumn)
                apps.add(entry)
            }
            return apps
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Get apps by package name.
     *
     * @param pkgName The package name of apps.
     * @return The apps of package name.
     */
    fun getAppsByPackage(pkgName: String?): ArrayList<AppEntry> {
        val db = database as RoomDatabase
        // There is no kid filter and no ORDER BY, so rows for every kid come back in whatever
        // order SQLite yields them.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM apps WHERE package_name = ?", 1)
        if (pkgName == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, pkgName)
        }
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(db, query, false, null)
        try {
            val idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "_id")
            val kidIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "kid_id")
            val packageNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "package_name")
            val componentNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "component_name")
            val cellColumn = CursorUtil.getColumnIndexOrThrow(cursor, "cell")
            val appTitleColumn = CursorUtil.getColumnIndexOrThrow(cursor, "app_title")
            val iconNameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "icon_name")
            val removableColumn = CursorUtil.getColumnIndexOrThrow(cursor, "removable")
            val apps = ArrayList<AppEntry>(cursor.count)
            while (cursor.moveToNext()) {
                val entry = AppEntry()
                entry.rowId = cursor.getLong(idColumn)
                entry.kidId = cursor.getInt(kidIdColumn)
                val packageName: String? =
                    if (cursor.isNull(packageNameColumn)) null else cursor.getString(packageNameColumn)
                entry.packageName = packageName!!
                entry.componentName =
                    if (cursor.isNull(componentNameColumn)) null else cursor.getString(componentNameColumn)
                entry.cell = cursor.getInt(cellColumn)
                entry.appTitle = if (cursor.isNull(appTitleColumn)) null else cursor.getString(appTitleColumn)
                entry.iconName = if (cursor.isNull(iconNameColumn)) null else cursor.getString(iconNameColumn)
                entry.removable = if (cursor.isNull(removableColumn)) null else cursor.getString(removableColumn)
                apps.add(entry)
            }
            return apps
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Collect annotation based parameter.
     */
    fun collectAnnotation(annotation: Annotation, index: Int): List<ParameterValue?> {
        // The argument that collectUnion fills with a nested annotation is null here. The factory
        // cast succeeds where factory holds an ObjectHolder, as the Constructor-based constructor
        // sets it.
        val value = (factory as ObjectHolder).createParameter(
            constructorRef as Constructor<*>,
            annotation,
            null, index
        )
        // Only a non-null value is registered, yet the returned list still holds that null, so
        // callers can get a one-element list containing null.
        if (value != null) {
            registerValue(value)
        }
        return Collections.singletonList(value)
    }

    /**
     * Collect union parameter.
     */
    fun collectUnion(union: Annotation, index: Int): List<ParameterValue?> {
        val type = declaringClass as Class<*>
        val ctor = constructorRef as Constructor<*>
        val values: ContactFragment = ContactFragment(2)
        // A union annotation must declare exactly one member, which is invoked reflectively for
        // its array of nested annotations; zero or several members throw
        // InvalidAnnotationException. A union with two nested entries yields two values for the
        // same index.
        val methods = union.annotationClass.java.declaredMethods
        if (methods.size != 1) {
            throw InvalidAnnotationException(
                "Annotation '%s' is not a valid union for %s", arrayOf<Any?>(union, type), 8
            )
        }
        val nestedAnnotations = methods[0].invoke(union) as Array<Annotation>
        for (nestedAnnotation in nestedAnnotations) {
            val value = (factory as ObjectHolder).createParameter(
                ctor,
                union, nestedAnnotation, index
            )
            // The cast throws if createParameter returns null or something other than a
            // NamedParameter.
            value as NamedParameter

            // Every parameter of a union is registered under its own name.
            val injectName: Any? = value.key
            // values is local to this call, so this check catches only a name repeated within one
            // union; registerValue then checks the shared cache.
            if (values.containsKey(injectName)) {
                throw InvalidAnnotationException(
                    "Annotation name '%s' used more than once in %s for %s",
                    arrayOf<Any?>(injectName, union, type), 8
                )
            }

            values.put(injectName, value)
            registerValue(value)
        }

        return values.valueList()
    }

    /**
     * Looks up the parameter already registered under the name; fails if there is none.
     */
    fun reportDuplicate(value: ParameterValue?, name: Any?) {
        (cache as ContactFragment).get(name)!! as NamedParameter
    }

    /**
     * Holds a CustomDatabase, a UsageHandler or a TypeSource, depending on the constructor. The
     * DAO methods require the first case.
     */
    @JvmField
    val database: Any

    /**
     * Holds an EntityInsertionBinder, an ObjectHolder or a TypeResolver, depending on the
     * constructor. collectAnnotation and collectUnion cast it to ObjectHolder.
     */
    @JvmField
    val factory: Any

    /**
     * Holds an UpdateAdapter, the caller's ContactFragment registry, or a Lazy. registerValue and
     * reportDuplicate cast it to ContactFragment.
     */
    @JvmField
    val cache: Any?

    @JvmField
    val constructorRef: Any?

    @JvmField
    val declaringClass: Any

    /**
     * Builds the DAO form: every helper receives the same database, and database is kept for the
     * query and delete methods.
     */
    constructor(database: CustomDatabase) {
        this.database = database
        this.factory = EntityInsertionBinder(database, 20)
        this.cache = UpdateAdapter(database, 9)
        MediaQueryStatement(database, 5)
        this.constructorRef = MediaQueryStatement(database, 6)
        this.declaringClass = MediaQueryStatement(database, 7)
    }

    /**
     * Builds the parameter-collecting form. All fields are assigned before the loop because
     * collectAnnotation, collectUnion and registerValue read factory, constructorRef,
     * declaringClass and cache.
     */
    constructor(
        ctor: Constructor<*>,
        registry: ContactFragment,
        environment: Environment2
    ) {
        // UsageHandler pairs a fresh ValueGrid, which receives the collected values per parameter
        // index, with the constructor being scanned.
        val handler = UsageHandler()
        handler.primary = ValueGrid()
        handler.secondary = ctor
        this.database = handler
        this.factory = ObjectHolder(environment)
        this.declaringClass = ctor.declaringClass
        this.constructorRef = ctor
        this.cache = registry

        val parameters = ctor.parameterTypes
        // Walks every parameter index p and every annotation on that parameter. A parameter with
        // two recognised annotations contributes values from both to the same index.
        for (p in parameters.indices) {
            val annotations = ctor.parameterAnnotations
            for (parameterAnnotation in annotations[p]) {
                // Single-label annotations go through collectAnnotation and yield one value. The
                // three union kinds go through collectUnion and yield one value per nested
                // annotation. Any other annotation contributes nothing.
                val values: List<ParameterValue?> = when (parameterAnnotation) {
                    is AttributeLabel -> {
                        collectAnnotation(parameterAnnotation, p)
                    }

                    is ElementLabel -> {
                        collectAnnotation(parameterAnnotation, p)
                    }

                    is ElementListLabel -> {
                        collectAnnotation(parameterAnnotation, p)
                    }

                    is ElementArrayLabel -> {
                        collectAnnotation(parameterAnnotation, p)
                    }

                    is ElementMapLabel -> {
                        collectAnnotation(parameterAnnotation, p)
                    }

                    is ElementListUnionLabel -> {
                        collectUnion(parameterAnnotation, p)
                    }

                    is ElementMapUnionLabel -> {
                        collectUnion(parameterAnnotation, p)
                    }

                    is ElementUnionLabel -> {
                        collectUnion(parameterAnnotation, p)
                    }

                    is TextLabel -> {
                        collectAnnotation(parameterAnnotation, p)
                    }

                    else -> {
                        Collections.emptyList<ParameterValue?>()
                    }
                }
                // Values, including a possible null from collectAnnotation, are appended to the
                // grid list for index p. When listAt returns null the safe call skips the add. For
                // example, @Element on parameter 0 and a two-entry union on parameter 1 leave one
                // value at index 0 and two at index 1.
                for (value in values) {
                    ((this.database as UsageHandler).primary as ValueGrid).listAt(p)?.add(value)
                }
            }
        }
    }

    /**
     * newSize is stored in both cache and constructorRef. AppLauncher receives this instance while
     * it is still being constructed.
     */
    constructor(oldSize: TypeSource, typeParameterResolver: TypeResolver, newSize: Lazy<*>?) {
        this.database = oldSize
        this.factory = typeParameterResolver
        this.cache = newSize
        this.constructorRef = newSize
        this.declaringClass = AppLauncher(this, typeParameterResolver)
    }

    /**
     * Registers the value under its own key and also under the null key. reportDuplicate looks up
     * the existing entry when either key is already present.
     */
    fun registerValue(value: ParameterValue) {
        val namedParameter = value as NamedParameter
        val name: Any? = namedParameter.key
        val registry = cache as ContactFragment
        if (registry.containsKey(name)) {
            reportDuplicate(value, name)
        }
        // After the first registration the null key is always present, so every later call reaches
        // this lookup.
        if (registry.containsKey(null)) {
            reportDuplicate(value, null)
        }
        // The null key is overwritten each time, so it always maps to the most recently registered
        // value; a value whose key is null is stored there twice.
        registry.put(null, value)
        registry.put(name, value)
    }
}
