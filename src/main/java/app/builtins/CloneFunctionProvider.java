/*
 * Supplies a member scope whose only function is an open clone on the scope's own class, built
 * anew from that class each time computeFunctions runs.
 */
package app.builtins;

import storage.StorageManager;

import app.text.KidsUtils;

import collections.EmptyList;

import names.AnnotationVisitor;

import model.Modality;
import descriptors.SourceElement;
import model.SourceElements;
import model.SourceKind;
import model.SourceKinds;

import memberscope.MemberScopeBase;

import descriptors.ClassDescriptor;
import descriptors.DescriptorVisibility;
import declarations.SimpleFunctionDescriptorImpl;

import types.TypeMapping;

import sorting.SortKey;

import java.util.List;

/**
 * Member scope that supplies a single open "clone" function for its class.
 */
public final class CloneFunctionProvider extends MemberScopeBase {

    public static final AnnotationVisitor CLONE_NAME = AnnotationVisitor.identifier("clone");

    @Override
    public final List computeFunctions() {
        SourceElement source = SourceElements.NO_SOURCE;
        ClassDescriptor classDescriptor = this.classDescriptor;
        // The descriptor is owned by the class this scope was constructed with and has no source
        // element; the 1 is passed through as given.
        SimpleFunctionDescriptorImpl simpleFunctionDescriptorImpl = SimpleFunctionDescriptorImpl.create(classDescriptor, CLONE_NAME, 1, source);
        DescriptorVisibility descriptorVisibility = classDescriptor.getVisibility();
        // Built from the class through TypeMapping and handed to initialize in the slot just
        // before the modality.
        SortKey typeParameters = TypeMapping.forClass(classDescriptor).build();
        Modality open = Modality.OPEN;
        SourceKind kind = SourceKinds.DEFAULT;
        EmptyList emptyList = EmptyList.INSTANCE;
        // The null first argument and the three empty lists are passed as they are, and visibility
        // is copied from the class, so clone is as visible as its owner.
        simpleFunctionDescriptorImpl.initialize(null, descriptorVisibility, emptyList, emptyList, emptyList, typeParameters, open, kind);
        return KidsUtils.singletonListOf(simpleFunctionDescriptorImpl);
    }

    public CloneFunctionProvider(StorageManager storageManager, ClassDescriptor classDescriptor) {
        super(storageManager, classDescriptor);
    }
}
