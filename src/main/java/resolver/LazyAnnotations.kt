/*
 * Presents an owner's annotations as descriptors, converting each one through a memoized function
 * built on the database's locking storage and adding one mapped extra annotation. findAnnotation
 * and the iterator go through the same cache.
 */
package resolver

import annotations.AnnotationDescriptor
import annotations.Annotations
import app.kidsmode.util.KidsModeUtils
import app.monitor.AppDao
import constants.KnownNames
import lambdas.CapturingLambda
import mapping.AnnotationMapper
import names.FqName
import owner.AnnotationOwner
import storage.LockingStorage
import storage.MemoizedFunction
import storage.Storage

class LazyAnnotations(val context: AppDao, val annotationOwner: AnnotationOwner, val flag: Boolean) : Annotations {
    val annotationCache: MemoizedFunction
    init {
        // The database must be an AppUsage whose storage is a LockingStorage, or these casts
        // throw.
        val storage: Storage = (this.context.database as AppUsage).storage
        val lambda = CapturingLambda(18, this)
        annotationCache = (storage as LockingStorage).createMemoizedFunction(lambda)
    }

    override fun hasAnnotation(fqName: FqName): Boolean = KidsModeUtils.hasAnnotationByFqName(this, fqName)
    /**
     * A lookup first converts the owner's own annotation through the cache. If there is none, or
     * the cache yields null, the mapped form from AnnotationMapper is returned.
     */
    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val annotation = annotationOwner.findAnnotation(fqName)
        if (annotation != null) {
            val descriptor = annotationCache.invoke(annotation) as AnnotationDescriptor?
            if (descriptor != null) {
                return descriptor
            }
        }
        return AnnotationMapper.findMapped(fqName, annotationOwner, context)
    }

    /**
     * Building the iterator calls findMapped each time, so isEmpty costs one mapper lookup even
     * when the owner has annotations.
     */
    override fun isEmpty() = !iterator().hasNext()
    override fun iterator(): Iterator<AnnotationDescriptor> = (
        annotationOwner.annotations.asSequence().map { annotationCache.invoke(it) as AnnotationDescriptor? } +
        AnnotationMapper.findMapped(KnownNames.extraAnnotation, annotationOwner, context)
    ).filterNotNull().iterator()
}
