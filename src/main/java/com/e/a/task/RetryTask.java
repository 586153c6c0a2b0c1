package com.e.a.task;

class RetryTask implements Runnable
{
  final AgentController controller;

  RetryTask(AgentController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run() {
    // Retries resend initPayload, exactly as InitTask does, not sendPayload.
    this.controller.process(this.controller.initPayload);
  }
}
