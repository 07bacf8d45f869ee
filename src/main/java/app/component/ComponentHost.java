package app.component;

public class ComponentHost {

    private ComponentBuilder builder;

    private ComponentHost(ComponentBuilder componentBuilder) {
        if(componentBuilder == null)
            throw new IllegalArgumentException("builder is null");

        builder = componentBuilder;
    }

    public Component getComponent() {
        return builder.factory.create();
    }

    public static final class DefaultComponentFactory implements Component.ComponentFactory {
        @Override
        public Component create() {
            return createDefault();
        }

        public DefaultComponent createDefault() {
            return DefaultComponent.getInstance();
        }
    }

    public static class ComponentBuilder {
        private Component.ComponentFactory factory;

        public ComponentBuilder(Component.ComponentFactory factory) {
            this.factory = factory;
        }
        public ComponentHost build() {
            return new ComponentHost(this);
        }
    }
}
