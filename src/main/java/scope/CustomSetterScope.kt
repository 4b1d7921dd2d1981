package scope

/** The Koin scope that one custom data apply resolves its setters in. */
class CustomSetterScope
